/*
 * Shared base for the category, country and search screens. It sets up the horizontal top row and
 * a three-column channel grid. It also gives subclasses fetch, a GET-and-parse helper, and
 * loadChannels, which fills the grid from a URL. Taps and long presses on channels go to
 * ChannelActions, built from this activity and the injected services.
 */
package com.dradavo.badam.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.NetworkRequestManager
import app.ads.PlayerLauncher
import app.channel.ui.ChannelActions
import app.channel.ui.ChannelAdapter
import com.android.volley.Request
import com.dradavo.badam.model.Channel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dao.FavoriteDao
import databinding.ActivityListBinding
import dev.liveal.backvm.R
import extensions.showToast
import request.ApiRequest
import java.lang.reflect.Type

/** A screen with an optional top row (categories or countries) above a grid of channels. */
abstract class ChannelListActivity : BindingActivity<ActivityListBinding>(R.layout.activity_list) {

    lateinit var gson: Gson
    lateinit var playerUtil: PlayerLauncher
    lateinit var networkUtil: NetworkRequestManager
    lateinit var favDao: FavoriteDao

    /**
     * Built on first use, which comes after onCreate has injected every field it reads; building
     * it earlier would hit unset lateinit fields.
     */
    protected val channelAdapter by lazy {
        val actions = ChannelActions(this, this, prefsUtil, gson, adGate, analytics, playerUtil, favDao, networkUtil, urlUtil)
        ChannelAdapter(actions.onChannelClick, actions.onChannelLongClick, urlUtil)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.topList.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.channelList.layoutManager = GridLayoutManager(this, 3)
        binding.channelList.adapter = channelAdapter
    }

    /** GETs the url and hands the answer, read as the given type, to onLoaded. */
    protected fun <V> fetch(url: String, type: Type, onLoaded: (V) -> Unit) {
        // Volley calls both listeners on the main thread, so onLoaded may touch views. Gson
        // returns null for an empty body, and that case, like a parse exception, shows the generic
        // error toast. A network error shows the connection toast only when handleError returns
        // false.
        networkUtil.addToRequestQueue(ApiRequest(Request.Method.GET, url, { response ->
            val result: V? = try {
                gson.fromJson(response, type)
            } catch (e: Exception) {
                null
            }
            if (result == null) showToast(R.string.errors_occurred) else onLoaded(result)
        }, { error ->
            if (!networkUtil.handleError(error)) showToast(R.string.conn_error)
        }))
    }

    protected fun loadChannels(url: String) =
        fetch<List<Channel>>(url, object : TypeToken<List<Channel>>() {}.type) { channels ->
            channelAdapter.setChannelList(channels)
            // Every load sets this state again, so an empty result shows the empty text and a
            // later non-empty one hides it.
            binding.emptyText.visibility = if (channels.isEmpty()) View.VISIBLE else View.GONE
        }
}
