/*
 * Shows short toasts from text or from a string resource, which is resolved first.
 */
package util

import android.content.Context
import android.widget.Toast

object ToastHelper {
    @JvmStatic
    fun show(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun show(context: Context, resId: Int) = show(context, context.getString(resId))
}
