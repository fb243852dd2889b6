/*
 * Fills the top row with countries; tapping one appends "country=" and its id to the URL at index
 * 7 and loads those channels. Unlike the category screen, the grid stays empty until a country is
 * picked.
 */
package com.dradavo.badam.ui

import android.os.Bundle
import app.channel.ui.CountryAdapter
import com.dradavo.badam.model.Country
import com.google.gson.reflect.TypeToken

/** The server's countries; the chosen one's channels below them. */
class CountryActivity : ChannelListActivity() {

    private val countryAdapter by lazy {
        CountryAdapter({ loadChannels(urlUtil.getUrlAt(7) + "country=" + it.id) }, urlUtil)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        countryAdapter.isSelectable = true
        binding.topList.adapter = countryAdapter
        fetch<List<Country>>(urlUtil.getUrlAt(6), object : TypeToken<List<Country>>() {}.type) {
            countryAdapter.setCountries(it)
        }
    }
}
