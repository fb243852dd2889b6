// Stand-in for the video player library's view (not served here; it draws nothing).
package com.pankajbd.hdplayer2.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import t4.Player

class HDPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var player: Player? = null
}
