package favorite.ui

import app.channel.ui.ChannelPagingAdapter
import analytics.EventBuilder
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dradavo.badam.extension.showToast
import com.dradavo.badam.model.Channel
import com.dradavo.badam.model.Quality
import com.dradavo.badam.ui.main.MainViewModel
import dao.FavoriteDao
import databinding.FragmentFavBinding
import dev.liveal.backvm.R
import entity.FavoriteEntity
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.ads.NetworkRequestManager
import app.ads.PlayerDialogs
import app.ads.PlayerLauncher

class FragmentFav : BaseFragment<FragmentFavBinding>(R.layout.fragment_fav) {

    @Inject
    lateinit var favDao: FavoriteDao

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var playerUtil: PlayerLauncher

    @Inject
    lateinit var networkUtil: NetworkRequestManager

    private lateinit var channelAdapter: ChannelPagingAdapter
    private val viewModel by viewModels<MainViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is built only once per fragment instance, so it outlives a recreated view
        // and keeps its paged data when the fragment returns from the back stack.
        if (!::channelAdapter.isInitialized) {
            channelAdapter = ChannelPagingAdapter(onChannelClick, onChannelLongClick, urlUtil)
        }

        binding.emptyText.setText(R.string.no_fav)

        binding.recyclerView.apply {
            setHasFixedSize(true)
            adapter = channelAdapter
        }

        lifecycleScope.launchWhenResumed {
            channelAdapter.loadStateFlow.collectLatest {}
        }

        lifecycleScope.launchWhenResumed {
            // collectLatest drops a pending submit when a newer PagingData arrives.
            viewModel.pagingFlow.collectLatest { data ->
                channelAdapter.submitData(data)
            }
        }

    }

    private val onChannelClick: (Channel) -> Unit = { channel ->
        if (PlayerDialogs.isOnline(requireContext(), pref)) {
            // channel.quality holds a JSON list of Quality entries. If parsing yields null, no
            // chooser is shown.
            gson.fromJson<List<Quality>>(channel.quality, object : TypeToken<List<Quality>>() {}.type)?.let {
                PlayerDialogs.showLinkChooser(requireContext(), it) { position ->
                    adGate.showInterstitial(requireActivity()) {
                        analytics.logEvent(EventBuilder().apply {
                            category("Channel")
                            // The label is the title plus the chosen link index, for example "News
                            // (1)".
                            label(channel.title + " (" + position + ")")
                            action("Play")
                        }.build())
                        // Type "r" goes to the audio player, "t" and "v" go to the activity
                        // player, and any other type does nothing.
                        when (channel.type) {
                            "r" -> playerUtil.playAudio(channel, position, 0)
                            "t", "v" -> playerUtil.play(
                                requireActivity(),
                                channel,
                                position,
                                0
                            )
                        }
                    }
                }
            }
        } else {
            showToast(getString(R.string.no_conn))
        }
    }

    /**
     * Returns true at once to consume the long press. The favorite lookup and the dialog run later
     * in a coroutine.
     */
    private val onChannelLongClick: (Channel) -> Boolean = { channel ->
        lifecycleScope.launch {
            // Favorite state is read once when the menu opens. Both the option label and the
            // toggle below use this snapshot, not the state at tap time.
            val isFav = favDao.isFavorite(channel.id)
            val options = arrayOf(
                if (isFav) getString(R.string.remove_favr_opt) else getString(R.string.add_favr_opt),
                "Report"
            )
            PlayerDialogs.showOptionsDialog(
                requireActivity(),
                channel.title,
                options
            ) {
                // 0 toggles the favorite state, 1 opens the report dialog
                when (it) {
                    0 -> runBlocking {
                        if (isFav) {
                            favDao.delete(FavoriteEntity(channel))
                        } else {
                            favDao.insert(FavoriteEntity(channel))
                        }
                    }
                    1 -> PlayerDialogs.showReportDialog(
                        requireActivity(),
                        channel,
                        gson.fromJson<List<Quality>>(channel.quality, object : TypeToken<List<Quality>>() {}.type),
                        pref,
                        networkUtil,
                        urlUtil
                    )
                }
            }
        }

        true
    }
}
