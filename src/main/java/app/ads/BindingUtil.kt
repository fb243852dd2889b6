/*
 * Binds an "imageUrl" layout attribute: Glide loads the URL into the ImageView, showing the icon
 * drawable while loading and on failure.
 */
package app.ads

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import dev.liveal.backvm.R

object BindingUtil {

    @JvmStatic
    @BindingAdapter("imageUrl")
    fun loadImage(imageView: ImageView, url: String?) {
        Glide.with(imageView).load(url).placeholder(R.drawable.icon).error(R.drawable.icon).into(imageView)
    }
}
