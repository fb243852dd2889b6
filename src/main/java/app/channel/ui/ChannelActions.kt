/*
 * Turns a tap on a channel into playback and a long press into a small menu. A tap checks the
 * connection and parses the channel's quality JSON into link names. It then lets the user pick one
 * and waits for the ad gate before logging a Play event and starting the player that fits the
 * channel's type. A long press reads the favourite state, then offers a toggle for it and a report
 * built from the same parsed links.
 */
package app.channel.ui

import analytics.Analytics
import analytics.EventBuilder
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ads.AdFrequencyGate
import app.ads.NetworkRequestManager
import app.ads.PlayerDetector
import app.ads.PlayerLauncher
import app.ads.PrefsUtil
import app.ads.RemoteConfigUtil
import com.dradavo.badam.model.Channel
import com.dradavo.badam.model.Quality
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dao.FavoriteDao
import dev.liveal.backvm.R
import entity.FavoriteEntity
import extensions.showToast
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * What a channel's click and long press do on every channel list: play it through the link chooser
 * and the interstitial gate, or offer the favourite toggle and a report.
 */
class ChannelActions(
    private val activity: FragmentActivity,
    private val owner: LifecycleOwner,
    private val pref: PrefsUtil,
    private val gson: Gson,
    private val adGate: AdFrequencyGate,
    private val analytics: Analytics,
    private val playerUtil: PlayerLauncher,
    private val favDao: FavoriteDao,
    private val networkUtil: NetworkRequestManager,
    private val urlUtil: RemoteConfigUtil
) {

    val onChannelClick: (Channel) -> Unit = { channel ->
        if (PlayerDetector.isOnline(activity, pref)) {
            // When parsing gives null, the tap does nothing: no chooser and no toast.
            gson.fromJson<List<Quality>>(channel.quality, object : TypeToken<List<Quality>>() {}.type)?.let {
                PlayerDetector.showLinkChooser(activity, it) { position ->
                    adGate.showInterstitial(activity) {
                        analytics.logEvent(EventBuilder().apply {
                            category("Channel")
                            // The label pairs the title with the chosen link's index, so "News" at
                            // link 1 logs "News (1)".
                            label(channel.title + " (" + position + ")")
                            action("Play")
                        }.build())
                        // "r" goes to the audio player, and "t" or "v" to the video player. Any
                        // other type is logged as played but starts nothing.
                        when (channel.type) {
                            "r" -> playerUtil.playAudio(channel, position, 0)
                            "t", "v" -> playerUtil.play(
                                activity,
                                channel,
                                position,
                                0
                            )
                        }
                    }
                }
            }
        } else {
            activity.showToast(R.string.no_conn)
        }
    }

    /**
     * The lambda returns true at once, before the menu shows, so the long press counts as handled.
     */
    val onChannelLongClick: (Channel) -> Boolean = { channel ->
        owner.lifecycleScope.launch {
            // This runs on the owner's lifecycle scope, so the query and the menu are dropped if
            // the owner is destroyed first.
            val isFav = favDao.isFavorite(channel.id)
            val options = arrayOf(
                if (isFav) activity.getString(R.string.remove_favr_opt) else activity.getString(R.string.add_favr_opt),
                "Report"
            )
            PlayerDetector.showOptionsDialog(
                activity,
                channel.title,
                options
            ) {
                // 0 toggles the favorite state, 1 opens the report dialog
                when (it) {
                    0 -> runBlocking {
                        // isFav was read when the menu opened, so this choice flips that state.
                        // FavoriteEntity takes its key from the channel's id, so delete and insert
                        // both address the row for that id.
                        if (isFav) {
                            favDao.delete(FavoriteEntity(channel))
                        } else {
                            favDao.insert(FavoriteEntity(channel))
                        }
                    }
                    // The quality list is parsed again here, and what is passed may be null when
                    // parsing yields none.
                    1 -> PlayerDetector.showReportDialog(
                        activity,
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
