/*
 * Shows countries as focusable cards with a title and a logo whose URL comes from
 * RemoteConfigUtil. The view holder is an inner class, so it shares the adapter's isSelectable and
 * selectedId. A click hands the country to the callback and records its id, and in selectable mode
 * it rebinds every row so only the card whose id equals selectedId shows its indicator.
 * setCountries replaces the list and rebinds every row. Focus scales a card to 1.2 with higher
 * elevation, and losing focus reverses it.
 */
package app.channel.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.ads.BindingUtil
import app.ads.RemoteConfigUtil
import com.dradavo.badam.GridItemAnimator
import com.dradavo.badam.model.Country
import databinding.CountryItemBinding
import util.DensityUtils

class CountryAdapter(
    private val onCountryClick: ((Country) -> Unit)?,
    private val urlUtil: RemoteConfigUtil
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, bind sets the indicator and the bind animation is skipped. When false, bind
     * leaves the indicator alone.
     */
    var isSelectable = false

    private var countries: List<Country> = emptyList()
    var selectedId: Long = -1

    fun setCountries(value: List<Country>) {
        this.countries = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CountryViewHolder(binding, onCountryClick,urlUtil)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Skipped in selectable mode, where each selection click rebinds all rows and would
        // otherwise replay the animation.
        if (!isSelectable) GridItemAnimator.animateItem(holder.itemView.context, holder)

        if (holder is CountryViewHolder) {
            holder.bind(countries[position])
        }
    }

    override fun getItemCount(): Int {
        return countries.size
    }

    inner class CountryViewHolder(
        private val binding: CountryItemBinding,
        private val onCountryClick: ((Country) -> Unit)?,
        private val urlUtil: RemoteConfigUtil,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(country: Country) {
            binding.card.setOnFocusChangeListener { view, hasFocus ->
                applyFocusScale(
                    view,
                    hasFocus
                )
            }

            if (isSelectable) {
                binding.indicator.visibility =
                    if (selectedId == country.id)
                        View.VISIBLE else View.GONE
            }


            binding.title.isSelected = true
            binding.title.isSingleLine = true
            binding.title.text = country.title
            BindingUtil.loadImage(binding.logo, urlUtil.getImageUrl(country.logo))

            binding.root.setOnClickListener { view ->
                onCountryClicked(
                    this,
                    country,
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

        private fun onCountryClicked(
            holder: CountryViewHolder,
            country: Country,
            view: View
        ) {
            holder.onCountryClick?.invoke(country)
            selectedId = country.id
            // selectedId is set before the rebind, so the new row shows the indicator and the old
            // one hides it. The callback ran first and saw the old id.
            if (isSelectable) notifyDataSetChanged()
        }
    }
}
