/*
 * Hides the player layout with GONE once the slide-down animation ends, so it stops taking layout
 * space.
 */
package app.ads

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

internal class PlayerHideListener(private val playerLay: ViewGroup) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        playerLay.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {}

}
