/*
 * A GridLayoutManager that, right before laying out children, can recompute its span count as the
 * number of whole columns of columnWidth that fit across the available space.
 */
package com.dradavo.badam.utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AutoFitGridLayoutManager protected constructor() : GridLayoutManager(null, 1) {
    private var columnWidth = 0
    private var spanRecalcNeeded = false

    override fun onLayoutChildren(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ) {
        // Recalculation runs only when flagged and with a positive columnWidth, which also guards
        // the division below.
        if (spanRecalcNeeded && columnWidth > 0) {
            val padding: Int
            val w: Int
            if (orientation == VERTICAL) {
                w = width - paddingRight
                padding = paddingLeft
            } else {
                w = height - paddingTop
                padding = paddingBottom
            }
            // Both paddings are subtracted, and at least one span is kept. Example: width 1080,
            // paddings 20 and 20, columnWidth 300 gives (1060 - 20) / 300 = 3.
            spanCount = Math.max(1, (w - padding) / columnWidth)
            spanRecalcNeeded = false
        }
        super.onLayoutChildren(recycler, state)
    }

}
