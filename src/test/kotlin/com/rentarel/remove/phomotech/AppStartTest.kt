/*
 * Robolectric tests of how the app starts: application setup, the splash routing to onboarding or
 * Home, the onboarding pages, delivery of analytics events and user properties, and the update
 * check. splashEnds runs a splash until it finishes. measurementServiceBound prepares Firebase
 * Analytics to take events, and analyticsLogged waits for its log lines. All tests use the shared
 * app and the helpers from the support file.
 */
package com.rentarel.remove.phomotech

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.measurement.AppMeasurementService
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Marks the window visible as the system would for a shown app, then runs the looper until the
     * splash calls finish. The splash is returned so its views can still be checked.
     */
    private fun splashEnds(): SplashScreen {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        splash.window.decorView.viewRootImpl.dispatchAppVisibility(true)
        waitUntil { splash.isFinishing }
        return splash
    }

    @Test
    fun `the application starts Firebase and the launcher opens the splash`() {
        // The static context is the application object itself, the one PreferenceHelper falls back
        // to when given a null context.
        assertSame(app, RemoveAppLication.ctx)
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        // The launcher intent comes from the manifest's MAIN/LAUNCHER filter, which must name the
        // splash.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashScreen::class.java.name, launcher.component!!.className)
    }

    @Test
    fun `the splash keeps the filter defaults, shows the name, then opens onboarding first and Home once it is done`() {
        val splash = splashEnds()
        assertEquals(View.VISIBLE, splash.findViewById<TextView>(R.id.splash_app_name).visibility)
        // With no ONBOARDING_DONE stored, the first run routes to onboarding.
        assertEquals(Intents.ONBOARDING_ACTION, shadowOf(app).nextStartedActivity.action)
        // The filter list is the JSON string under Remote Config's "filter" key. Offline it can
        // only come from the defaults the splash has set.
        val filter = Gson().fromJson(FirebaseRemoteConfig.getInstance().getString("filter"), FilterApp::class.java)
        assertTrue("com.zhiliaoapp.musically" in filter.packageName)

        // Second pass: with the flag now stored, the same splash path must lead to Home instead.
        PreferenceHelper.putBoolean(app, PrefConstant.ONBOARDING_DONE, true)
        splashEnds()
        assertEquals(Intents.HOME_ACTION, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun `onboarding pages end in Home and are not shown again`() {
        val onboarding = Robolectric.buildActivity(OnBoardingActivity::class.java, Intents.onBoarding(app)).setup().get()
        val next = onboarding.findViewById<Button>(R.id.onboarding_next)
        // Two clicks reach the last of the three pages. No activity has started yet.
        next.performClick()
        next.performClick()
        assertEquals("Get started", next.text.toString())
        assertNull(shadowOf(app).nextStartedActivity)
        // The third click passes the last page and finishes onboarding.
        next.performClick()
        assertTrue(PreferenceHelper.getBoolean(app, PrefConstant.ONBOARDING_DONE, false))
        assertEquals(Intents.HOME_ACTION, shadowOf(app).nextStartedActivity.action)
        assertTrue(onboarding.isFinishing)
    }

    /**
     * What Android gives an installed app: its normal permissions granted and Firebase's own measurement service to
     * bind. Firebase keeps one measurement instance for the whole run and checks a refused permission again only once
     * its clock has moved a second past the last check; Robolectric sets the clock back for each test, so it is moved
     * on an hour, past any earlier test's check.
     */
    private fun measurementServiceBound() {
        // Without these network permissions the measurement service is refused, and no event
        // reaches the log.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        val intent = Intent("com.google.android.gms.measurement.START").setClass(app, AppMeasurementService::class.java)
        val service = Robolectric.buildService(AppMeasurementService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(intent.component, service.onBind(intent))
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        // Firebase Analytics writes its event and property lines under tag FA only when that tag
        // is loggable at VERBOSE.
        ShadowLog.setLoggable("FA", Log.VERBOSE)
    }

    /** Waits until Firebase Analytics has logged a line matching each pattern as it took the event or property in. */
    private fun analyticsLogged(vararg patterns: String) = waitUntil {
        val logged = ShadowLog.getLogsForTag("FA").map { it.msg }
        // Every pattern must match at least one line, in any order, and may match anywhere in the
        // line.
        patterns.all { pattern -> logged.any { Regex(pattern).containsMatchIn(it) } }
    }

    @Test
    fun `analytics events and user properties go to Firebase Analytics`() {
        measurementServiceBound()
        AnlyticsUtils.sendBasicEvent(AnlyticsUtils.EventNames.EVENT_SCREEN_LANDING, "Test", "error", Bundle())
        AnlyticsUtils.sendEvent(AnlyticsUtils.EventNames.EVENT_OPEN_SPLASH)
        AnlyticsUtils.sendUserProperty(app)
        analyticsLogged(
            "^Logging event: origin=app,name=CurrentScreenLanding,params=.*screen_name=Test",
            "^Logging event: origin=app,name=SplashOpen,",
            "^Setting user property: language, ${Locale.getDefault().language}$",
            "^Setting user property: version_code, 1.4.3-rc-01$"
        )
    }

    @Test
    fun `the update check finds no update offline and a refused update is logged`() {
        // The activity is only created, not started, so the splash does not route on its own; the
        // update check is called directly instead.
        val splash = Robolectric.buildActivity(SplashScreen::class.java).create().get()
        splash.checkIfUpdateAvailable()
        val info = AppUpdateManagerFactory.create(splash).appUpdateInfo
        // Waits for the Play Core update-info task. Offline it completes without any update.
        waitUntil { info.isComplete }
        measurementServiceBound()
        // A RESULT_CANCELED for MY_REQUEST_CODE counts as a refused update: nothing is started,
        // and an AutoUpdate event with PROP_ERROR=fail is logged.
        shadowOf(splash).callOnActivityResult(splash.MY_REQUEST_CODE, Activity.RESULT_CANCELED, null)
        assertNull(shadowOf(app).nextStartedActivity)
        analyticsLogged("^Logging event: origin=app,name=AutoUpdate,params=.*PROP_ERROR=fail")
    }
}
