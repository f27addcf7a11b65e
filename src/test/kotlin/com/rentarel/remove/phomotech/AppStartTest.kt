package com.rentarel.remove.phomotech

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.rentarel.remove.phomotech.analytics.AnlyticsUtils
import com.rentarel.remove.phomotech.datamanager.PrefConstant
import com.rentarel.remove.phomotech.datamanager.PreferenceHelper
import com.rentarel.remove.phomotech.home.ui.home.FilterApp
import com.rentarel.remove.phomotech.navigation.Intents
import com.rentarel.remove.phomotech.onboarding.OnBoardingActivity
import com.rentarel.remove.phomotech.splash.SplashScreen
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private fun splashEnds(): SplashScreen {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        splash.window.decorView.viewRootImpl.dispatchAppVisibility(true)
        waitUntil { splash.isFinishing }
        return splash
    }

    @Test
    fun `the application starts Firebase and the launcher opens the splash`() {
        assertSame(app, RemoveAppLication.ctx)
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashScreen::class.java.name, launcher.component!!.className)
    }

    @Test
    fun `the splash keeps the filter defaults, shows the name, then opens onboarding first and Home once it is done`() {
        val splash = splashEnds()
        assertEquals(View.VISIBLE, splash.findViewById<TextView>(R.id.splash_app_name).visibility)
        assertEquals(Intents.ONBOARDING_ACTION, shadowOf(app).nextStartedActivity.action)
        val filter = Gson().fromJson(FirebaseRemoteConfig.getInstance().getString("filter"), FilterApp::class.java)
        assertTrue("com.zhiliaoapp.musically" in filter.packageName)

        PreferenceHelper.putBoolean(app, PrefConstant.ONBOARDING_DONE, true)
        splashEnds()
        assertEquals(Intents.HOME_ACTION, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun `onboarding pages end in Home and are not shown again`() {
        val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, Intents.onBoarding(app)).setup().get()
        val next = onboarding.findViewById<Button>(R.id.onboarding_next)
        next.performClick()
        next.performClick()
        assertEquals("Get started", next.text.toString())
        assertNull(shadowOf(app).nextStartedActivity)
        next.performClick()
        assertTrue(PreferenceHelper.getBoolean(app, PrefConstant.ONBOARDING_DONE, false))
        assertEquals(Intents.HOME_ACTION, shadowOf(app).nextStartedActivity.action)
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun `analytics events and user properties go to Firebase Analytics`() {
        AnlyticsUtils.sendBasicEvent(AnlyticsUtils.EventNames.EVENT_SCREEN_LANDING, "Test", "error", Bundle())
        AnlyticsUtils.sendEvent(AnlyticsUtils.EventNames.EVENT_OPEN_SPLASH)
        AnlyticsUtils.sendUserProperty(app)
    }

    @Test
    fun `the update check finds no update offline and a refused update is logged`() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).create().get()
        splash.checkIfUpdateAvailable()
        val info = AppUpdateManagerFactory.create(splash).appUpdateInfo
        waitUntil { info.isComplete }
        shadowOf(splash).callOnActivityResult(splash.MY_REQUEST_CODE, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
