/*
 * Opens the Settings tab on Home and checks its package counts, the stored Show System apps and
 * Sort by choices, and its store, share and feedback rows. all counts every package the package
 * manager reports, including those Robolectric already has. The Install Apps row is checked
 * against that count.
 */
package com.rentarel.remove.phomotech

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.rentarel.remove.phomotech.datamanager.PrefConstant
import com.rentarel.remove.phomotech.datamanager.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun `Settings counts the apps and stores the Show System apps and Sort by choices`() {
        install("a.alpha", "Alpha")
        install("s.system", "System", system = true)
        // Taken after both installs, so the total includes them.
        val all = app.packageManager.getInstalledPackages(0).size
        val home = startHome()
        home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_settings
        // The counts fill in after the list is first shown, so the test waits until row 1 shows
        // the total.
        waitUntil { home.findViewById<RecyclerView>(R.id.recycler_view_settings)?.rowTexts()?.get(1) == "All Apps $all" }
        val list = home.findViewById<RecyclerView>(R.id.recycler_view_settings)
        val rows = list.rowTexts()
        // Expected to be one less than all, for the package installed with the system flag.
        assertEquals("Install Apps ${all - 1}", rows[2])
        // The Root row shows the result of the Crashlytics root check.
        assertEquals("Root ${CommonUtils.isRooted()}", rows[3])
        // Finds a row by its text prefix, using the row texts read before any tap.
        fun tap(text: String) = list.getChildAt(rows.indexOfFirst { it.startsWith(text) }).performClick()

        tap("Show System apps")
        (latestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        assertEquals(1, PreferenceHelper.getInt(app, PrefConstant.SHOW_SYSTEM_APP_SELECTOR_POSITION))
        tap("Sort by")
        (latestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        assertEquals(1, PreferenceHelper.getInt(app, PrefConstant.SORT_BY_SELECTOR_POSITION))

        // This row opens a fixed store page for another app.
        tap("Ace Weather")
        assertEquals("market://details?id=com.phomotech.weatherapp.paid", shadowOf(app).nextStartedActivity.dataString)
        tap("Share")
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
        // Feedback opens this app's own store page.
        tap("Feedback")
        assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
    }
}
