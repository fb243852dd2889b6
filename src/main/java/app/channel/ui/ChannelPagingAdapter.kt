/*
 * Pages favorite records into the same channel cards as ChannelAdapter, reusing its view holder
 * with the same callbacks and unwrapping each record's channel only at bind time. Paging treats
 * two records as the same row when their channel ids match, and redraws a row only when the whole
 * records are unequal.
 */
package app.channel.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import app.ads.RemoteConfigUtil
import com.dradavo.badam.model.Channel
import entity.FavoriteEntity
import databinding.ChannelItemBinding

class ChannelPagingAdapter(
    private val onItemClick: ((Channel) -> Unit)?,
    private val onItemLongClick: ((Channel) -> Boolean)?,
    private val urlUtil: RemoteConfigUtil
) : PagingDataAdapter<FavoriteEntity, ChannelAdapter.ChannelViewHolder>(
    object : DiffUtil.ItemCallback<FavoriteEntity>() {
        override fun areItemsTheSame(
            oldItem: FavoriteEntity,
            newItem: FavoriteEntity
        ): Boolean {
            return oldItem.channel.id == newItem.channel.id
        }

        override fun areContentsTheSame(
            oldItem: FavoriteEntity,
            newItem: FavoriteEntity
        ): Boolean {
            return oldItem == newItem
        }
    }
) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChannelAdapter.ChannelViewHolder {
        val binding = ChannelItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ChannelAdapter.ChannelViewHolder(binding, onItemClick, onItemLongClick,urlUtil)
    }

    override fun onBindViewHolder(holder: ChannelAdapter.ChannelViewHolder, position: Int) {
        // getItem returns null for a placeholder, and in that case the holder keeps whatever it
        // showed before.
        getItem(position)?.let { item ->
            holder.bind(item.channel)
        }
    }
}
