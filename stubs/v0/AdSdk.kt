// Stand-in for the ad SDK's classes under the names the app imports (the SDK is not served here):
// ads load at once with nothing to show and report it; a load without a unit id fails.
package v0

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

/** The SDK entry: initialisation and the request configuration. */
object o_2 {
    var configuration: s_2? = null
        private set

    fun a(context: Context) {}

    fun b(configuration: s_2) {
        this.configuration = configuration
    }
}

/** Request configuration with its test device ids. */
class s_2(val testDeviceIds: List<String>) {
    class a_2 {
        private var ids: List<String> = emptyList()

        fun b(ids: List<String>): a_2 = apply { this.ids = ids }

        fun a(): s_2 = s_2(ids)
    }
}

/** An ad request. */
class f_2 {
    class a_2 {
        fun c(): f_2 = f_2()
    }
}

/** An ad error; m_2 is the error of a failed load. */
open class a_2(val message: String)

class m_2(message: String) : a_2(message)

/** Full-screen callbacks: c when the ad could not show, b when it was dismissed. */
open class l_2 {
    open fun c(adError: a_2?) {}

    open fun b() {}
}

/** Banner callbacks: t when an ad was received. */
open class c_2 {
    open fun t() {}
}

/** A banner size. */
class g_2(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val o = g_2(320, 50)
    }
}

/** A banner view; a load reports the ad received once a unit id is set. */
class i_2(context: Context) : FrameLayout(context) {
    var adSize: g_2? = null
    var adUnitId: String = ""
    var adListener: c_2? = null

    fun b(request: f_2) {
        if (adUnitId.isNotEmpty()) main.post { adListener?.t() }
    }
}

internal val main = Handler(Looper.getMainLooper())
