/*
 * Shows a paged list of channels from MainViewModel in a RecyclerView, with a fixed empty-state
 * message. The view model's pagingFlow feeds the adapter while the view is resumed. Adapter clicks
 * and long clicks go through two lambdas to a ChannelActions that is built lazily from the
 * injected helpers.
 */
package favorite.ui

import app.channel.ui.ChannelActions
import app.channel.ui.ChannelPagingAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.dradavo.badam.model.Channel
import com.dradavo.badam.ui.main.MainViewModel
import dao.FavoriteDao
import databinding.FragmentFavBinding
import dev.liveal.backvm.R
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import app.ads.NetworkRequestManager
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

        // The adapter lives on the fragment, not the view, so when the view is recreated the
        // existing adapter is reused rather than rebuilt.
        if (!::channelAdapter.isInitialized) {
            channelAdapter = ChannelPagingAdapter(onChannelClick, onChannelLongClick, urlUtil)
        }

        binding.emptyText.setText(R.string.no_fav)

        binding.recyclerView.apply {
            setHasFixedSize(true)
            adapter = channelAdapter
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            channelAdapter.loadStateFlow.collectLatest {}
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // collectLatest cancels a pending submitData when newer PagingData arrives, and
            // launchWhenResumed pauses collection while the fragment is not resumed.
            viewModel.pagingFlow.collectLatest { data ->
                channelAdapter.submitData(data)
            }
        }

    }

    /**
     * Lazy because requireActivity() throws before attachment; the first click builds it.
     */
    private val actions by lazy {
        ChannelActions(requireActivity(), this, pref, gson, adGate, analytics, playerUtil, favDao, networkUtil, urlUtil)
    }

    private val onChannelClick: (Channel) -> Unit = { actions.onChannelClick(it) }

    private val onChannelLongClick: (Channel) -> Boolean = { actions.onChannelLongClick(it) }
}
