/*
 * Sends app usage data to Firebase Analytics and holds the event names, parameter keys and
 * user-property keys that go with it. sendUserProperty tags the user with the device language and
 * a version string. sendBasicEvent and sendEvent log named events. Neither event method takes a
 * Context; both read RemoveAppLication.ctx instead.
 */
package com.rentarel.remove.phomotech.analytics

import android.content.Context
import android.os.Bundle
import com.rentarel.remove.phomotech.RemoveAppLication
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import kotlin.concurrent.thread

object AnlyticsUtils {

    @JvmStatic
    fun sendUserProperty(context: Context) {
        // Firebase work runs on a new background thread, so the caller returns at once and nothing
        // orders these properties against events logged afterwards.
        thread {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
            // The version is a fixed string in code, not read from the installed package.
            val appVersionCode = "1.4.3-rc-01"
            mFirebaseAnalytics.setUserProperty(User.USER_LANGUAGE, Locale.getDefault().language)
            mFirebaseAnalytics.setUserProperty(User.USER_VERSION_CODE, appVersionCode)
        }

    }

    @JvmStatic
    @JvmOverloads
    fun sendBasicEvent(eventName: String, screenName: String, error: String? = null, extras: Bundle? = null) {

        val analyticsEvent = Bundle()
        analyticsEvent.putString(EventParams.PROP_SCREEN_NAME, screenName)
        // A null, empty or whitespace-only error adds no error key, so the event carries only
        // screen_name plus any extras.
        if (!error.isNullOrBlank())
            analyticsEvent.putString(EventParams.PROP_ERROR, error)
        // Extras are copied after screen_name and the error, so a matching key in extras wins. For
        // example, extras holding screen_name "B" with screenName "A" logs "B".
        if (extras != null)
            analyticsEvent.putAll(extras)
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(RemoveAppLication.ctx)
        mFirebaseAnalytics.logEvent(eventName, analyticsEvent)
    }

    @JvmStatic
    @JvmOverloads
    fun sendEvent(eventName: String, bundle: Bundle? = null) {
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(RemoveAppLication.ctx)
        // The bundle is passed through unchanged and may be null, giving an event with no
        // parameters.
        mFirebaseAnalytics.logEvent(eventName, bundle)
    }

    object EventNames {
        const val EVENT_OPEN_SPLASH = "SplashOpen"   //open activity splash
        const val EVENT_ONBOARDING_START = "OnboardingStart"
        const val EVENT_ONBOARDING_COMLETE = "OnboardingComplete"
        const val EVENT_SCREEN_LANDING = "CurrentScreenLanding"
        const val EVENT_AUTO_UPDATE = "AutoUpdate"
    }

    object EventParams {
        const val PROP_SCREEN_NAME = "screen_name"
        const val PROP_ERROR = "PROP_ERROR"
    }

    object User {
        const val USER_APP_INSTALL_DATE = "install_date"
        const val USER_VERSION_CODE = "version_code"
        const val USER_INSTALL_SOURCE = "install_source"
        const val USER_LANGUAGE = "language"
    }
}
