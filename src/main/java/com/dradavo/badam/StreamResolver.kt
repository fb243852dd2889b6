package com.dradavo.badam

import android.content.Context
import android.net.Uri
import android.util.Base64
import app.ads.NetworkRequestManager
import app.ads.RemoteConfigUtil
import com.android.volley.Request
import com.dradavo.badam.model.Channel
import com.google.gson.Gson
import dev.liveal.backvm.R
import entity.ResolveResponse
import request.ApiRequest
import t4.Player
import u4.MediaItem

/** Resolves a channel to its stream address and headers through the server's resolve call. */
object StreamResolver {

    private var network: NetworkRequestManager? = null

    fun resolve(
        context: Context,
        urlUtil: RemoteConfigUtil,
        channel: Channel,
        quality: Int,
        type: Int,
        onStream: (Uri, Map<String, String>) -> Unit,
        onError: (Int) -> Unit
    ) {
        val net = network ?: NetworkRequestManager(context.applicationContext, Gson()).also { network = it }
        val url = urlUtil.getUrlAt(1) + channel.id + "&quality=" + quality + "&type=" + type
        net.addToRequestQueue(ApiRequest(Request.Method.GET, url, { response ->
            val data = try {
                net.gson.fromJson(response, ResolveResponse::class.java)
            } catch (e: Exception) {
                null
            }
            when {
                data == null -> onError(R.string.errors_occurred)
                data.status != "ok" || data.details.link.isEmpty() -> onError(R.string.no_data_found)
                else -> onStream(Uri.parse(data.details.link), headersOf(net.gson, data))
            }
        }, { error -> if (!net.handleError(error)) onError(R.string.conn_error) }))
    }

    /** Resolves the channel and plays its stream with its headers in the given player. */
    fun play(
        context: Context,
        urlUtil: RemoteConfigUtil,
        channel: Channel,
        quality: Int,
        type: Int,
        player: Player,
        onError: (Int) -> Unit
    ) = resolve(context, urlUtil, channel, quality, type, { uri, headers ->
        player.setMediaItem(MediaItem(uri, headers))
        player.prepare()
        player.play()
    }, onError)

    private fun headersOf(gson: Gson, data: ResolveResponse): Map<String, String> {
        val headers = hashMapOf<String, String>()
        if (data.details.userAgent.isNotEmpty()) headers["User-Agent"] = data.details.userAgent
        if (data.details.referer.isNotEmpty()) headers["Referer"] = data.details.referer
        ActivityConfigChecker.resolveHead(data.details.head)?.let {
            try {
                @Suppress("UNCHECKED_CAST")
                headers.putAll(gson.fromJson(String(Base64.decode(it, Base64.NO_WRAP)), Map::class.java) as Map<String, String>)
            } catch (e: Exception) {
                // malformed extra headers are ignored
            }
        }
        return headers
    }
}
