/*
 * Shows one home tab as a list of rows from the server. When the view is created it wires the
 * adapter's press callbacks, attaches the adapter and queues a GET for the configured URL with the
 * tab string appended. The answer is parsed into ListItem rows for the adapter. Channel presses go
 * to a lazily built ChannelActions, and category presses open CategoryActivity with the id. The
 * three concrete tabs differ only in that string.
 */
package favorite.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.NetworkRequestManager
import app.ads.PlayerLauncher
import app.channel.ui.ChannelActions
import app.channel.ui.ChannelAdapter2
import com.android.volley.Request
import com.dradavo.badam.model.Category
import com.dradavo.badam.model.Channel
import com.dradavo.badam.ui.CategoryActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import dao.FavoriteDao
import databinding.FragmentFavBinding
import dev.liveal.backvm.R
import extensions.showToast
import items.ListItem
import request.ApiRequest

/** A home tab: the server's rows for its tab, shown through ChannelAdapter2. */
abstract class HomeFragment(private val tab: String) : BaseFragment<FragmentFavBinding>(R.layout.fragment_fav) {

    lateinit var playerUtil: PlayerLauncher
    lateinit var networkUtil: NetworkRequestManager
    lateinit var gson: Gson
    lateinit var channelAdapter: ChannelAdapter2
    lateinit var favDao: FavoriteDao

    /**
     * Built on the first press, after onAttach has injected the fields it takes; requireActivity
     * throws if the fragment is no longer attached.
     */
    private val actions by lazy {
        ChannelActions(requireActivity(), this, pref, gson, adGate, analytics, playerUtil, favDao, networkUtil, urlUtil)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        channelAdapter.channelClickListener = { channel, _ -> actions.onChannelClick(channel) }
        channelAdapter.channelLongClickListener = { channel, _ -> actions.onChannelLongClick(channel) }
        // Both the category callback and the channel-row callback open the category screen with
        // the pressed item's id.
        channelAdapter.categoryListener = { openCategory(it.id) }
        channelAdapter.channelListener = { openCategory(it.id) }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = channelAdapter
        networkUtil.addToRequestQueue(ApiRequest(Request.Method.GET, urlUtil.getUrlAt(3) + tab, { response ->
            val rows = parseRows(response)
            // A null parse result means the answer was not rows: an error toast shows and the
            // adapter keeps its previous items.
            if (rows == null) requireContext().showToast(R.string.errors_occurred) else channelAdapter.setItems(rows)
            // The empty text shows both for an unparsable answer and for an empty array; for
            // example "[]" parses to zero rows.
            binding.emptyText.visibility = if (rows.isNullOrEmpty()) View.VISIBLE else View.GONE
        }, { error ->
            if (!networkUtil.handleError(error)) context?.showToast(R.string.conn_error)
        }))
    }

    private fun openCategory(id: Long) {
        startActivity(Intent(requireContext(), CategoryActivity::class.java).putExtra("category", id))
    }

    /** Rows of type 2 hold categories, the others channels; null when the answer is not rows. */
    private fun parseRows(json: String): List<ListItem<Any>>? = try {
        gson.fromJson(json, JsonArray::class.java).map { element ->
            val row = element.asJsonObject
            val type = row.get("type").asInt
            // Row type 2 decodes its children as Category and every other type as Channel.
            val children: List<Any> = if (type == 2)
                gson.fromJson(row.get("children"), object : TypeToken<List<Category>>() {}.type)
            else
                gson.fromJson(row.get("children"), object : TypeToken<List<Channel>>() {}.type)
            ListItem(row.get("id").asLong, type, row.get("text").asString, children)
        }
    } catch (e: Exception) {
        // Any failure, such as a non-array answer or a row without id, type or text, drops the
        // whole list, not just that row.
        null
    }
}

class LiveTvFragment : HomeFragment("tv")

class RadioFragment : HomeFragment("radio")

class VodFragment : HomeFragment("vod")
