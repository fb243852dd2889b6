package request

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

/** A Volley string request that callers may extend for their own headers, body or params. */
open class ApiRequest(
    method: Int,
    url: String,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener?
) : StringRequest(method, url, listener, errorListener)
