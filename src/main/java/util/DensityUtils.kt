package util

import android.content.res.Resources

object DensityUtils {
    /** dp to pixels on this device's screen. */
    fun px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
