/*
 * Builds the intents for in-app navigation, store pages and text sharing. Home and onboarding are
 * action-based intents pinned to this app's own package, and they reset the task stack.
 */
package com.rentarel.remove.phomotech.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri

object Intents {
    const val HOME_ACTION = "home_action"
    const val ONBOARDING_ACTION = "action.onboarding.start"

    /**
     * NEW_TASK with CLEAR_TASK leaves the target as the only activity in its task, and
     * TASK_ON_HOME makes Back return to the launcher.
     */
    fun home(context: Context): Intent = Intent(HOME_ACTION).internal(context)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME)

    fun onBoarding(context: Context): Intent = Intent(ONBOARDING_ACTION).internal(context)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_TASK_ON_HOME)

    fun openPlaystore(appPackage: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage))
    }

    /**
     * Opens the same store details page as an https URL instead of the market scheme.
     */
    fun openPlaystoreOnException(appPackage: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage))
    }

    /**
     * Returned without a chooser, so the caller decides how to start it.
     */
    fun share(extraText: String): Intent {
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "CDelete app")
        sendIntent.putExtra(Intent.EXTRA_TEXT, extraText)
        return sendIntent
    }
}

// Restricts the intent to components of this app.
internal fun Intent.internal(context: Context): Intent = setPackage(context.packageName)
