package com.rentarel.remove.phomotech

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest

/**
 * Asks for the app-open ad once the application starts. No ad is shown until one loads.
 */
class AppOpenManager(application: RemoveAppLication) {
    private val adUnit = "ca-app-pub-0000000000000000/0000000000"

    init {
        AdLoader.Builder(application, adUnit).build().loadAd(AdRequest.Builder().build())
    }
}
