/*
 * Toast shortcuts that forward to ToastHelper; the Fragment one uses requireContext, which throws
 * while the fragment is detached.
 */
package extensions

import android.content.Context
import androidx.fragment.app.Fragment
import util.ToastHelper

fun Context.showToast(resId: Int) = ToastHelper.show(this, resId)

fun Context.showTextToast(text: String) = ToastHelper.show(this, text)

fun Fragment.showToast(text: String) = ToastHelper.show(requireContext(), text)
