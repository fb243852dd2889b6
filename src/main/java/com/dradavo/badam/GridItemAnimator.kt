package com.dradavo.badam

import android.content.Context
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView

object GridItemAnimator {
    /** Fades an item in as it is bound. */
    fun animateItem(context: Context, holder: RecyclerView.ViewHolder) {
        holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in))
    }
}
