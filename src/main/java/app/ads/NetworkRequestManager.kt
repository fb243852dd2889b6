/*
 * Holds a Volley request queue that is created lazily from the context. It adds requests to that
 * queue with caching off and a longer timeout, and it turns SSL handshake failures into a toast
 * built from a stored constant.
 */
package app.ads

import android.content.Context
import android.util.Base64
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.android.volley.toolbox.Volley
import javax.net.ssl.SSLHandshakeException
import util.ToastHelper

class NetworkRequestManager(private val context: Context, val gson: Gson) {

    val requestQueue: RequestQueue by lazy {
        Volley.newRequestQueue(context)
    }

    /**
     * Returns true only after showing the message for an SSL handshake cause, so the caller can
     * skip its own handling; any other error returns false.
     */
    fun handleError(error: VolleyError): Boolean {
        val cause = error.cause
        if (cause is SSLHandshakeException) {
            // Base 64 and reverse
            val encoded =
                "wcllGevJHcgI3bgMHcwFGIn5WamZWauNHI55WYgUGbiF2cpRGIlNXYlxGU".reversed()
            val decoded = Base64.decode(encoded, Base64.NO_WRAP)
            ToastHelper.show(context, String(decoded))
            return true
        }
        return false
    }

    /**
     * The timeout is 50000 ms with Volley's default retry count and backoff multiplier, and
     * caching is turned off for every request queued here.
     */
    fun <T> addToRequestQueue(req: Request<T>) {
        requestQueue.add(req
            .setShouldCache(false)
            .setRetryPolicy(DefaultRetryPolicy(
                50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            )))
    }
}
