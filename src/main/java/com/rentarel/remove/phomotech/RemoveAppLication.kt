/*
 * Application subclass that runs once per process start. It stores itself in a static reference,
 * initializes Firebase and the Mobile Ads SDK, then creates an AppOpenManager bound to the
 * application.
 */
package com.rentarel.remove.phomotech

import android.app.Application
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.firebase.FirebaseApp

class RemoveAppLication : Application() {
    companion object {
        lateinit var ctx: RemoveAppLication
    }

    private lateinit var appOpenManager: AppOpenManager
    override fun onCreate() {
        super.onCreate()
        // ctx is lateinit, so reading it before onCreate runs throws.
        ctx = this
        FirebaseApp.initializeApp(this)
        MobileAds.initialize(this)
        MobileAds.initialize(this, object : OnInitializationCompleteListener {
            override fun onInitializationComplete(initializationStatus: InitializationStatus?) {
                // Nothing to do once the ads SDK is ready
            }

        })

        appOpenManager = AppOpenManager(this)
    }
}
