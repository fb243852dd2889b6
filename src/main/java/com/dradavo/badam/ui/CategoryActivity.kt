/*
 * Fills the top row with categories and the grid with the chosen category's channels, starting
 * from the id passed in the intent.
 */
package com.dradavo.badam.ui

import android.os.Bundle
import app.channel.ui.CategoryAdapter
import com.dradavo.badam.model.Category
import com.google.gson.reflect.TypeToken

/** The server's categories; the chosen one's channels below them. */
class CategoryActivity : ChannelListActivity() {

    private val categoryAdapter by lazy { CategoryAdapter({ showCategory(it.id) }, urlUtil) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        categoryAdapter.isSelectable = true
        binding.topList.adapter = categoryAdapter
        // Without the extra the id is -1, and that value is still selected and requested.
        val id = intent.getLongExtra("category", -1)
        // This request and the first channel request run independently, and their answers may
        // arrive in either order.
        fetch<List<Category>>(urlUtil.getUrlAt(5), object : TypeToken<List<Category>>() {}.type) {
            categoryAdapter.setCategories(it)
        }
        categoryAdapter.selectedId = id
        showCategory(id)
    }

    /**
     * Appends "category=" and the id to the URL at index 7, so id 12 ends the query with
     * category=12.
     */
    private fun showCategory(id: Long) = loadChannels(urlUtil.getUrlAt(7) + "category=" + id)
}
