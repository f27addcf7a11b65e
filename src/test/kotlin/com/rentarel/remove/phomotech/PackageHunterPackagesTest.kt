/*
 * Tests the standalone scan screen. Before each test, two filter matches (one with no launcher)
 * and one unrelated app are installed, the screen is built, scan is clicked, and the test waits
 * for the list. The tests then check which apps are listed, launching from the sheet, and an
 * uninstall followed by a rescan and the rating prompt.
 */
package com.rentarel.remove.phomotech

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.rentarel.remove.phomotech.packagefinder.PackageHunterPackages
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PackageHunterPackagesTest {
    private lateinit var screen: PackageHunterPackages
    private lateinit var list: RecyclerView

    @Before
    fun scan() {
        remoteConfigDefaults()
        // Both Clip packages contain a filter entry, while Notes does not. Clip Go has no launcher
        // activity.
        install("com.zhiliaoapp.musically.lite", "Clip Lite")
        install("org.example.notes", "Notes")
        install("com.zhiliaoapp.musically.go", "Clip Go", launchable = false)
        screen = Robolectric.buildActivity(PackageHunterPackages::class.java).setup().get()
        screen.findViewById<Button>(R.id.btn_scan_package).performClick()
        // The scanning state shows right after the click, before any results arrive.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.state_scanning).visibility)
        list = screen.findViewById(R.id.recycler_view)
        waitUntil { list.adapter != null }
    }

    @Test
    fun `the scan lists the apps whose package name contains a filter entry`() {
        // Rows come in installation order, Lite then Go, and Notes is absent.
        assertEquals(listOf("Clip Lite Version - 1.0", "Clip Go Version - 1.0"), list.rowTexts())
    }

    @Test
    fun `launch opens a matched app, and one with no launcher leaves the screen as it is`() {
        // Lays out the rows so the children can be clicked.
        list.rowTexts()
        list.getChildAt(0).performClick()
        latestDialog()!!.findViewById<View>(R.id.launch).performClick()
        assertEquals("com.zhiliaoapp.musically.lite.Main", shadowOf(app).nextStartedActivity.component!!.className)
        list.getChildAt(1).performClick()
        latestDialog()!!.findViewById<View>(R.id.launch).performClick()
        // A package without a launcher starts nothing.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun `the sheet uninstalls, and a returned uninstall rescans and asks for a rating at counts 0 and 5, not 1`() {
        fun uninstallReturns() {
            val before = list.adapter
            list.rowTexts()
            list.getChildAt(0).performClick()
            latestDialog()!!.findViewById<View>(R.id.unistall).performClick()
            val uninstall = shadowOf(screen).nextStartedActivityForResult.intent
            // The first row is the lite package, so its URI is the one uninstalled.
            assertEquals("package:com.zhiliaoapp.musically.lite", uninstall.dataString)
            shadowOf(app).clearNextStartedActivities()
            // RESULT_OK returned to the screen triggers the rescan that the helper waits for.
            shadowOf(screen).receiveResult(uninstall, Activity.RESULT_OK, Intent())
            waitUntil { list.adapter !== before }
        }

        rateDialogAfterUninstalls(::uninstallReturns)
    }
}
