/*
 * Shows a vertical list of mixed rows built from ListItem values, where each item's type picks the
 * row kind: type 2 becomes a category row, type 4 a scrolling title, and any other type a channel
 * row. Category and channel rows each hold a horizontal nested list fed from the item's children,
 * through CategoryAdapter or ChannelAdapter. The listener properties are read only when a holder
 * is created and are captured by it, so they must be set before rows are first laid out; later
 * assignments do not reach existing holders. setItems replaces the whole list and redraws every
 * row.
 */
package app.channel.ui

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.RemoteConfigUtil
import com.dradavo.badam.model.Category
import com.dradavo.badam.model.Channel
import databinding.ChannelRowBinding
import databinding.TitleBinding
import items.ListItem

class ChannelAdapter2(private val urlUtil: RemoteConfigUtil) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called with the tapped channel and whether its row was bound from a type 1 item.
     */
    var channelClickListener: ((Channel, Boolean) -> Unit)? = null
    /**
     * Called with the whole row item when that row's more button is tapped.
     */
    var channelListener: ((ListItem<Channel>) -> Unit)? = null
    var channelLongClickListener: ((Channel, Boolean) -> Boolean)? = null
    var categoryListener: ((Category) -> Unit)? = null

    private var items: List<ListItem<Any>> = listOf()
    /**
     * There is no diffing: notifyDataSetChanged rebinds every visible row, even unchanged ones.
     */
    fun setItems(value: List<ListItem<Any>>) {
        items = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // category row
            2 -> {
                CategoryViewHolder(
                    ChannelRowBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    categoryListener, urlUtil
                )
            }
            // scrolling title line
            4 -> {
                TitleViewHolder(
                    TitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
            }
            else -> {
                // Every type other than 2 and 4, including type 1, gets a channel row.
                ChannelViewHolder(
                    ChannelRowBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                    channelListener, channelClickListener, channelLongClickListener, urlUtil
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItemViewType chose the holder class from this same item's type, so each branch
        // receives the item kind it expects.
        when (holder) {
            is CategoryViewHolder -> {
                holder.bind(items[position] as ListItem<Category>)
            }
            is ChannelViewHolder -> {
                holder.bind(items[position] as ListItem<Channel>)
            }
            is TitleViewHolder -> {
                holder.bind(items[position])
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The raw type goes straight to onCreateViewHolder; for example, an item with type 4 yields a
     * TitleViewHolder and one with type 3 a ChannelViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    class CategoryViewHolder(
        private val binding: ChannelRowBinding,
        listener: ((Category) -> Unit)?,
        urlUtil: RemoteConfigUtil
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * There is one nested adapter per holder, reused across binds, so only its data changes
         * when the holder is recycled.
         */
        private val adapter = CategoryAdapter(listener, urlUtil)

        fun bind(data: ListItem<Category>) {
            // Category rows never show the more button, even when the shared row layout has one.
            binding.btnMore.visibility = View.GONE
            binding.text.text = data.text
            binding.recycler.layoutManager =
                LinearLayoutManager(binding.recycler.context, RecyclerView.HORIZONTAL, false)
            binding.recycler.adapter = adapter
            adapter.setCategories(data.children)
        }
    }

    class ChannelViewHolder(
        private val binding: ChannelRowBinding,
        listener: ((ListItem<Channel>) -> Unit)?,
        channelClickListener: ((Channel, Boolean) -> Unit)?,
        channelLongClickListener: ((Channel, Boolean) -> Boolean)?,
        urlUtil: RemoteConfigUtil
    ) : RecyclerView.ViewHolder(binding.root) {

        private val channelAdapter = ChannelAdapter(
            {
                // expanded is read when the click happens, not when the adapter is built, so it
                // reflects the item last bound to this holder.
                channelClickListener?.invoke(it, expanded)
            },
            {
                channelLongClickListener?.invoke(it, expanded)
                // Every long click is reported as consumed, whatever channelLongClickListener
                // returns and even when it is null.
                true
            }, urlUtil
        )

        private var expanded: Boolean = false

        private val channelListener = listener

        fun bind(data: ListItem<Channel>) {
            binding.text.text = data.text
            // rows of type 1 are shown without their title bar
            binding.lytTitle.visibility =
                if (data.type == 1) View.GONE else View.VISIBLE
            // For example, a type 1 item hides the title bar and sets expanded to true, while a
            // type 3 item shows it with expanded false.
            expanded = data.type == 1
            // A new listener is set on each bind, so the more button of a recycled holder reports
            // the item it shows now.
            binding.btnMore.setOnClickListener { channelListener?.invoke(data) }
            binding.recycler.layoutManager =
                LinearLayoutManager(binding.recycler.context, RecyclerView.HORIZONTAL, false)
            binding.recycler.adapter = channelAdapter
            channelAdapter.setChannelList(data.children)
        }
    }

    class TitleViewHolder(private val binding: TitleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(data: ListItem<Any>) {
            binding.title.apply {
                // Setting selected on a single-line TextView is what lets a marquee scroll run.
                isSelected = true
                isSingleLine = true
                // The item text is parsed as HTML; below API level N, the one-argument form is
                // used because the mode flag does not exist there.
                text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                    data.text,
                    Html.FROM_HTML_MODE_LEGACY
                ) else Html.fromHtml(data.text)
            }
        }
    }
}
