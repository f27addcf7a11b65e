/*
 * Tests HomeActivity's tab switching and its scan tab: the one-time disclaimer, the filtered
 * results, the empty header, the per-row sheet actions and the rating prompt after an uninstall.
 * Each test loads the Remote Config defaults first, so the filter list exists, and then opens Home
 * through its intent. scan() stores the disclaimer as already shown, so the scan starts on click,
 * and it waits until the list has an adapter.
 */
package com.rentarel.remove.phomotech

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_CONTACTS
import android.app.Activity
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.rentarel.remove.phomotech.datamanager.PrefConstant
import com.rentarel.remove.phomotech.datamanager.PreferenceHelper
import com.rentarel.remove.phomotech.home.HomeActivity
import com.rentarel.remove.phomotech.home.ui.dashboard.AllFilterHomeFragment
import com.rentarel.remove.phomotech.home.ui.home.FilterHomePackageFragment
import com.rentarel.remove.phomotech.home.ui.notifications.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var home: HomeActivity

    @Before
    fun start() {
        // Defaults are set before Home starts, so the scan tab can read the filter list.
        remoteConfigDefaults()
        home = startHome()
    }

    /**
     * The fragment currently in the frame container, meaning the visible tab.
     */
    private fun fragment() = home.supportFragmentManager.findFragmentById(R.id.frame_layout)

    private fun scan(): RecyclerView {
        // Marking the disclaimer as seen makes the click scan at once, with no dialog.
        PreferenceHelper.putBoolean(app, PrefConstant.IS_DISCLAIMER_SHOWN, true)
        home.findViewById<Button>(R.id.btn_scan_package).performClick()
        val list = home.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter is set only once the scan has delivered its rows, whether there are any
        // matches or none.
        waitUntil { list.adapter != null }
        return list
    }

    @Test
    fun `Home shows the scan tab first and each tab its screen, on the back stack`() {
        assertTrue(fragment() is FilterHomePackageFragment)
        val tabs = home.findViewById<BottomNavigationView>(R.id.nav_view)
        tabs.selectedItemId = R.id.navigation_dashboard
        waitUntil { fragment() is AllFilterHomeFragment }
        tabs.selectedItemId = R.id.navigation_settings
        waitUntil { fragment() is SettingsFragment }
        // Two tab changes leave two back-stack entries. The first tab is not on the stack.
        assertEquals(2, home.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun `scan shows the disclaimer once, then the installed apps whose package name is on the filter list`() {
        // The lite package only extends the listed name. Home's scan lists just the exact match,
        // while PackageHunterPackages also takes names that contain an entry.
        install("com.zhiliaoapp.musically", "Clip")
        install("com.zhiliaoapp.musically.lite", "Clip Lite")
        home.findViewById<Button>(R.id.btn_scan_package).performClick()
        val disclaimer = latestDialog() as AlertDialog
        assertEquals("Disclaimer", disclaimer.text(androidx.appcompat.R.id.alertTitle))
        disclaimer.press(BUTTON_POSITIVE)
        assertTrue(PreferenceHelper.getBoolean(app, PrefConstant.IS_DISCLAIMER_SHOWN, false))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.state_scanning).visibility)
        val list = home.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.adapter != null }
        // Each row reads label plus " Version - " plus the versionName that install() sets.
        assertEquals(listOf("Clip Version - 1.0"), list.rowTexts())

        home.findViewById<Button>(R.id.btn_scan_package).performClick()
        // The flag is stored now, so a second scan shows no disclaimer.
        assertNull(latestDialog())
    }

    @Test
    fun `a scan with no match shows the empty header, whose button rates the app`() {
        val list = scan()
        // With no match, the list holds a single header row.
        assertEquals(listOf("No app from the filter list is installed Rate us"), list.rowTexts())
        list.getChildAt(0).findViewById<Button>(R.id.rate_us).performClick()
        // Rate us opens this app's own store page.
        assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun `a row opens its sheet with permissions, app info, launch and uninstall`() {
        // Two requested permissions give a count of 2. The permission list keeps request order, so
        // index 1 is READ_CONTACTS.
        install("com.zhiliaoapp.musically", "Clip", permissions = arrayOf(CAMERA, READ_CONTACTS))
        val row = scan().getChildAt(0)
        row.performClick()
        val sheet = latestDialog()!!
        assertEquals("Total Permission Requested - 2", sheet.text(R.id.app_permission_name))
        sheet.findViewById<View>(R.id.app_permission).performClick()
        val permissions = latestDialog() as AlertDialog
        assertEquals(READ_CONTACTS, permissions.listView.adapter.getItem(1))

        // The row is tapped again before each action, so that each action is pressed on a freshly
        // shown sheet.
        row.performClick()
        latestDialog()!!.findViewById<View>(R.id.otherappinfo).performClick()
        val info = shadowOf(app).nextStartedActivity
        assertEquals(ACTION_APPLICATION_DETAILS_SETTINGS to "package:com.zhiliaoapp.musically", info.action to info.dataString)
        row.performClick()
        latestDialog()!!.findViewById<View>(R.id.launch).performClick()
        assertEquals("com.zhiliaoapp.musically.Main", shadowOf(app).nextStartedActivity.component!!.className)
        row.performClick()
        latestDialog()!!.findViewById<View>(R.id.unistall).performClick()
        // Uninstall is started for a result on the activity, so Home gets the return.
        assertEquals(Intent.ACTION_DELETE, shadowOf(home).nextStartedActivityForResult.intent.action)
        // The row's own icon starts the same uninstall without opening the sheet.
        row.findViewById<View>(R.id.imageView20).performClick()
        assertEquals("package:com.zhiliaoapp.musically", shadowOf(home).nextStartedActivityForResult.intent.dataString)
    }

    @Test
    fun `an app with no launch intent gives a toast instead`() {
        // With no launcher filter the package has no launch intent, so Launch has nothing to
        // start.
        install("com.zhiliaoapp.musically", "Clip", launchable = false)
        scan().getChildAt(0).performClick()
        latestDialog()!!.findViewById<View>(R.id.launch).performClick()
        assertEquals("We suspect this is a system app, it can't be launched", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `a returned uninstall refreshes the list and asks for a rating at counts 0 and 5, not 1`() {
        install("com.zhiliaoapp.musically", "Clip")
        val list = scan()
        fun uninstallReturns() {
            val before = list.adapter
            // Lays the list out so that getChildAt(0) exists.
            list.rowTexts()
            list.getChildAt(0).findViewById<View>(R.id.imageView20).performClick()
            val uninstall = shadowOf(home).nextStartedActivityForResult.intent
            // Empties the queue, so any activity seen afterwards was started by the rating dialog.
            shadowOf(app).clearNextStartedActivities()
            shadowOf(home).receiveResult(uninstall, Activity.RESULT_OK, Intent())
            // A new adapter shows that the refresh after the uninstall has finished.
            waitUntil { list.adapter !== before }
        }

        rateDialogAfterUninstalls(::uninstallReturns)
    }
}
