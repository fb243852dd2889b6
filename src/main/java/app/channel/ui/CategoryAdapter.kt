/*
 * Shows categories as focusable cards with a title, a logo whose URL comes from RemoteConfigUtil,
 * and a background color parsed from the category. The view holder is an inner class, so it shares
 * the adapter's isSelectable and selectedId. A click hands the category to the callback and
 * records its id, and in selectable mode it rebinds every row so only the matching card shows its
 * indicator. Focus scales a card to 1.2 and raises its elevation, and losing focus reverses both
 * over 500 ms.
 */
package app.channel.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.ads.BindingUtil
import app.ads.RemoteConfigUtil
import com.dradavo.badam.GridItemAnimator
import com.dradavo.badam.model.Category
import databinding.CategoryItemBinding
import util.DensityUtils

class CategoryAdapter(
    private val onCategoryClick: ((Category) -> Unit)?,
    private val urlUtil: RemoteConfigUtil
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, bind toggles the indicator and skips the item animation.
     */
    var isSelectable = false

    private var categories: List<Category> = emptyList()
    /**
     * -1 means none is selected unless some category has id -1, and it updates on each click even
     * when rows are not selectable.
     */
    var selectedId: Long = -1

    fun setCategories(value: List<Category>) {
        this.categories = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(binding, onCategoryClick,urlUtil)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Bind runs this on every rebind in non-selectable mode. Selectable mode skips it, so the
        // full rebind after each selection click does not replay it.
        if (!isSelectable) GridItemAnimator.animateItem(holder.itemView.context, holder)

        if (holder is CategoryViewHolder) {
            holder.bind(categories[position])
        }
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    inner class CategoryViewHolder(
        private val binding: CategoryItemBinding,
        private val onCategoryClick: ((Category) -> Unit)?,
        private val urlUtil: RemoteConfigUtil,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(category: Category) {
            binding.card.setOnFocusChangeListener { view, hasFocus ->
                applyFocusScale(
                    view,
                    hasFocus
                )
            }

            if (isSelectable) {
                binding.indicator.visibility =
                     if (selectedId == category.id)
                         View.VISIBLE else View.GONE
            }


            binding.title.isSelected = true
            binding.title.isSingleLine = true
            binding.title.text = category.title
            BindingUtil.loadImage(binding.logo, urlUtil.getImageUrl( category.logo))
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // fails the whole bind.
            binding.card.setCardBackgroundColor(Color.parseColor(category.color))

            binding.root.setOnClickListener { view ->
                onCategoryClicked(
                    this,
                    category,
                    view
                )
            }

        }

        private fun applyFocusScale(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                ViewCompat.setElevation(view, DensityUtils.px(10).toFloat())
                view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(500).start()
            } else {
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500).start()
                ViewCompat.setElevation(view, DensityUtils.px(2).toFloat())
            }
        }

        private fun onCategoryClicked(
            holder: CategoryViewHolder,
            category: Category,
            view: View
        ) {
            // The callback runs before selectedId changes, so it still sees the previous selection
            // through the adapter.
            holder.onCategoryClick?.invoke(category)
            selectedId = category.id
            if (isSelectable) notifyDataSetChanged()
        }
    }
}
