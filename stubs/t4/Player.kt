// Stand-in for the video player library (not served here; a renderer is not rebuilt): prepare opens
// the media item's address with its headers, so a stream that can't be reached reports an error; it
// tracks play, pause and release and reports buffering, state and errors to its listeners; it draws
// nothing.
package t4

import android.content.Context
import android.os.Handler
import android.os.Looper
import u4.MediaItem
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

interface Player {
    enum class State { IDLE, BUFFERING, READY, ENDED }

    val state: State
    val isPlaying: Boolean

    fun setMediaItem(item: MediaItem)
    fun prepare()
    fun play()
    fun pause()
    fun release()
    fun addListener(listener: PlayerListener)

    interface PlayerListener {
        fun onBufferingUpdate(player: Player?, isBuffering: Boolean) {}
        fun updateNotificationProgress(player: Player?, visible: Boolean) {}
        fun onPlayerStateChanged(player: Player?) {}
        fun onError(player: Player?, error: CharSequence?) {}
        fun onPlayerError(player: Player?, errorString: CharSequence?) {}
        fun onPlaybackEnded() {}
    }
}

class DefaultPlayer private constructor() : Player {
    private val main = Handler(Looper.getMainLooper())
    private val listeners = mutableListOf<Player.PlayerListener>()
    private var item: MediaItem? = null
    private var playWhenReady = false
    private var released = false

    override var state = Player.State.IDLE
        private set

    override val isPlaying: Boolean get() = playWhenReady && state == Player.State.READY

    override fun setMediaItem(item: MediaItem) {
        this.item = item
    }

    override fun prepare() {
        val media = item ?: return
        setState(Player.State.BUFFERING)
        listeners.forEach { it.onBufferingUpdate(this, true); it.updateNotificationProgress(this, true) }
        thread(isDaemon = true) {
            val error = try {
                val connection = URL(media.uri.toString()).openConnection() as HttpURLConnection
                media.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                val code = connection.responseCode
                connection.disconnect()
                if (code in 200..299) null else "HTTP $code"
            } catch (e: Exception) {
                e.toString()
            }
            main.post { if (!released) onOpened(error) }
        }
    }

    private fun onOpened(error: String?) {
        listeners.forEach { it.onBufferingUpdate(this, false); it.updateNotificationProgress(this, false) }
        if (error == null) {
            setState(Player.State.READY)
        } else {
            setState(Player.State.IDLE)
            listeners.forEach { it.onError(this, error); it.onPlayerError(this, error) }
        }
    }

    private fun setState(newState: Player.State) {
        state = newState
        listeners.forEach { it.onPlayerStateChanged(this) }
    }

    override fun play() {
        playWhenReady = true
    }

    override fun pause() {
        playWhenReady = false
    }

    override fun release() {
        released = true
        playWhenReady = false
        state = Player.State.IDLE
        listeners.clear()
    }

    override fun addListener(listener: Player.PlayerListener) {
        listeners.add(listener)
    }

    class PlayerBuilder(private val context: Context) {
        fun build(): Player = DefaultPlayer()
    }
}
