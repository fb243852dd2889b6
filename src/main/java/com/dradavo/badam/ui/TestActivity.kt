/*
 * Plays one media item full screen. onCreate builds a Player, binds it to the HDPlayerView from
 * the layout, and starts the Uri passed as the intent data, with optional DRM info from the
 * "drm_info" extra. After that, the activity lifecycle drives the same player: onPause pauses it,
 * onResume resumes it and onDestroy releases it, so player must be set in onCreate before any of
 * these run.
 */
package com.dradavo.badam.ui

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.pankajbd.hdplayer2.ui.HDPlayerView
import dev.liveal.backvm.R
import s4.DrmInfo
import t4.Player
import t4.DefaultPlayer.PlayerBuilder
import u4.MediaItem

class TestActivity : AppCompatActivity(), Player.PlayerListener {

    private lateinit var player: Player
    private lateinit var playerView: HDPlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and later, this lets the window draw into display cutouts on the short
            // edges so the video can fill the screen.
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.activity_test)

        player = PlayerBuilder(this).build()
        player.addListener(this)
        playerView = findViewById(R.id.playerView)
        playerView.player = player
        val drm = intent.getParcelableExtra<DrmInfo>("drm_info")
        // intent.data is required, and a launch without a data Uri throws here. A missing
        // "drm_info" extra only leaves drm null.
        player.setMediaItem(MediaItem(intent.data!!, drmInformation = drm))
        player.prepare()
        player.play()


    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    override fun onPause() {
        super.onPause()
        player.pause()
    }

    override fun onResume() {
        super.onResume()
        player.play()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Keys go to the player view first. Only keys it does not consume fall through to the
        // activity.
        return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    override fun onBufferingUpdate(player: Player?, isBuffering: Boolean) {
    }

    override fun onPlayerStateChanged(player: Player?) {
    }

    override fun onError(player: Player?, error: CharSequence?) {
    }

    override fun onPlaybackEnded() {
    }
}
