// Stand-in for the second ad SDK's display listener (not served here).
package com.startapp.sdk.adsbase.adlisteners

import com.startapp.sdk.adsbase.Ad

interface AdDisplayListener {
    fun adDisplayed(ad: Ad)
    fun adHidden(ad: Ad)
    fun adNotDisplayed(ad: Ad)
    fun adClicked(ad: Ad)
}
