/*
 * Drives Home's navigator through each destination and checks the intent it starts, or the dialog
 * or fragment it shows. started returns the latest started intent, and screen resolves that intent
 * to the activity class the manifest names.
 */
package com.rentarel.remove.phomotech

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.crowdfire.cfalertdialog.CFAlertDialog.CFAlertStyle
import com.rentarel.remove.phomotech.home.HomeActivity
import com.rentarel.remove.phomotech.home.ui.notifications.SettingsFragment
import com.rentarel.remove.phomotech.onboarding.OnBoardingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigatorTest {

    @Test
    fun `the navigator turns each destination into its screen, dialog or intent`() {
        remoteConfigDefaults()
        val home = startHome()
        val navigator = home.navigator
        fun started(destination: Destination): Intent {
            navigator.navigate(destination)
            return shadowOf(app).nextStartedActivity
        }
        fun screen(intent: Intent) = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name

        // The Dashboard destination resolves to OnBoardingActivity.
        assertEquals(OnBoardingActivity::class.java.name, screen(started(Dashboard)))
        assertEquals(HomeActivity::class.java.name, screen(started(Home)))
        // OpenPlayStore and RateUs both build the market details URI for the given package.
        assertEquals("market://details?id=a.b", started(OpenPlayStore("a.b")).dataString)
        assertEquals("market://details?id=a.b", started(RateUs("a.b")).dataString)
        // Share starts a chooser. The text sits on the inner intent held under EXTRA_INTENT.
        val share = started(Share("Try it")).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Try it", share.getStringExtra(Intent.EXTRA_TEXT))

        // Starts at -1, so a callback that never runs fails the check below.
        var tapped = -1
        navigator.navigate(AlertListDialog(arrayOf("CAMERA"), CFAlertStyle.ALERT, "Permission") { _, which -> tapped = which })
        val list = (latestDialog() as AlertDialog).listView
        assertEquals("CAMERA", list.adapter.getItem(0))
        // Tapping item 0 must call the listener with which = 0.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        assertEquals(0, tapped)
        navigator.navigate(Settings)
        // Settings swaps the fragment in the frame container rather than starting an activity.
        waitUntil { home.supportFragmentManager.findFragmentById(R.id.frame_layout) is SettingsFragment }
    }
}
