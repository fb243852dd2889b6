/*
 * Shows channels as focusable cards with a title and a logo whose URL comes from RemoteConfigUtil,
 * and forwards clicks and long presses to optional callbacks. setChannelList replaces the whole
 * list and rebinds every row. ChannelViewHolder is nested rather than inner, so it holds no
 * adapter reference, and ChannelPagingAdapter builds and binds it directly. Focus scales a card to
 * 1.2 and raises its elevation, and losing focus reverses both, each over 500 ms.
 */
package app.channel.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.ads.BindingUtil
import app.ads.RemoteConfigUtil
import com.dradavo.badam.model.Channel
import databinding.ChannelItemBinding
import util.DensityUtils

class ChannelAdapter(
    private val onItemClick: ((Channel) -> Unit)?,
    private val onItemLongClick: ((Channel) -> Boolean)?,
    private val urlUtil: RemoteConfigUtil
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var channelList: List<Channel> = emptyList()

    fun setChannelList(value: List<Channel>) {
        this.channelList = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return channelList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChannelViewHolder) {
            holder.bind(channelList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ChannelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChannelViewHolder(binding, onItemClick, onItemLongClick,urlUtil)
    }

    class ChannelViewHolder(
        private val binding: ChannelItemBinding,
        private val onItemClick: ((Channel) -> Unit)?,
        private val onItemLongClick: ((Channel) -> Boolean)?,
        private val urlUtil: RemoteConfigUtil,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(channel: Channel) {
            // Each bind sets these listeners again, capturing the current channel, so a recycled
            // holder reports the item it now shows rather than the previous one.
            binding.card.setOnFocusChangeListener { view, hasFocus ->
                applyFocusScale(
                    view,
                    hasFocus
                )
            }
            binding.title.isSelected = true
            binding.title.isSingleLine = true
            binding.title.text = channel.title
            BindingUtil.loadImage(binding.logo, urlUtil.getImageUrl( channel.logo))
            binding.root.setOnClickListener { view ->
                onItemClicked(
                    this,
                    channel,
                    view
                )
            }
            binding.root.setOnLongClickListener { view ->
                onItemLongClicked(
                    this,
                    channel,
                    view
                )
            }
        }

        /**
         * Elevation rises before the grow starts but drops as soon as the shrink starts, because
         * the animation then runs on its own.
         */
        private fun applyFocusScale(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                ViewCompat.setElevation(view, DensityUtils.px(10).toFloat())
                view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(500).start()
            } else {
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500).start()
                ViewCompat.setElevation(view, DensityUtils.px(2).toFloat())
            }
        }

        private fun onItemClicked(
            holder: ChannelViewHolder,
            channel: Channel,
            view: View
        ) {
            holder.onItemClick?.invoke(channel)
        }

        private fun onItemLongClicked(
            holder: ChannelViewHolder,
            channel: Channel,
            view: View
        ) : Boolean{
            // With no long-click callback this returns false, which leaves the long press
            // unconsumed.
            return holder.onItemLongClick?.invoke(channel) ?: false
        }
    }
}
