/*
 * Replaces the top row with a search box and reloads the grid each time the keyboard's search
 * action fires.
 */
package com.dradavo.badam.ui

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import java.net.URLEncoder

/** Channels whose titles match the query box. */
class SearchActivity : ChannelListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.topList.visibility = View.GONE
        binding.searchInput.visibility = View.VISIBLE
        binding.searchInput.setOnEditorActionListener { view, actionId, _ ->
            val query = view.text.toString().trim()
            // An empty query asks the server for nothing.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && query.isNotEmpty()) {
                // The trimmed query is URL-encoded before it goes after the URL at index 8, so
                // "news 24" is sent as news+24.
                loadChannels(urlUtil.getUrlAt(8) + URLEncoder.encode(query, "utf-8"))
            }
            // Returning true consumes every editor action, including other actions and empty
            // queries.
            true
        }
    }
}
