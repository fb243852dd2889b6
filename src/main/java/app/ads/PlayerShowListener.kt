/*
 * Makes the player layout VISIBLE as soon as the slide-up starts, so the sliding view is actually
 * drawn.
 */
package app.ads

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation

internal class PlayerShowListener(private val playerLay: ViewGroup) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
        playerLay.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}

}
