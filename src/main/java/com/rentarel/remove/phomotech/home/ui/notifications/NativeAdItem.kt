/*
 * List row model that, when bound, requests a Google Mobile Ads native ad and shows it in the
 * template view of the item_native_ads layout. The caller supplies a loader builder that already
 * carries its context and ad unit. Bind adds the ad-loaded callback, a listener and default
 * options, then builds a loader and sends one request.
 */
package com.rentarel.remove.phomotech.home.ui.notifications

import android.view.View
import com.rentarel.remove.phomotech.Destination
import com.rentarel.remove.phomotech.R
import com.rentarel.remove.phomotech.generic.BaseViewHolder
import com.rentarel.remove.phomotech.generic.ItemType
import com.rentarel.remove.phomotech.generic.ItemViewModel
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

class NativeAdItem(val adLoaderBuilder: AdLoader.Builder, val destination: Destination? = null) : ItemViewModel() {

    override val itemType: ItemType = ItemType(R.layout.item_native_ads)

    /**
     * Each call to bind sends a new load request, so binding the same row again fetches another
     * ad.
     */
    override fun bind(holder: BaseViewHolder, position: Int, itemClickListener: ((position: Int, data: Any?) -> Unit)?) {

        // Runs later, once the ad has loaded, and fills the template in the holder captured by
        // this bind.
        adLoaderBuilder.forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { ad ->
            val styles = NativeTemplateStyle.Builder().build()
            val template = holder.view.findViewById<TemplateView>(R.id.my_template)
            // Visibility is set here only, so it changes only when an ad arrives.
            template.visibility = View.VISIBLE
            template.setStyles(styles)
            template.setNativeAd(ad)
        })
            .withAdListener(object : AdListener() {
                // Failures are ignored, so the template keeps whatever state the layout gave it.
                override fun onAdFailedToLoad(adError: LoadAdError) {}
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
            .loadAd(AdRequest.Builder().build())
    }
}
