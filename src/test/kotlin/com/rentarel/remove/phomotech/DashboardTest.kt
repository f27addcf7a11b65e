/*
 * Checks the rows of the Dashboard tab for three installed packages, one of them flagged as
 * system, under the stored show-system and sort choices. dashboardRows swaps RxJava's IO scheduler
 * for a TestScheduler, so the Loading title can be checked before the load runs. It then triggers
 * the load and reads the rows once the list shows.
 */
package com.rentarel.remove.phomotech

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.rentarel.remove.phomotech.datamanager.PrefConstant
import com.rentarel.remove.phomotech.datamanager.PreferenceHelper
import org.junit.Assert.assertEquals
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Before
    fun installApps() {
        // Install times are 1000, 2000 and 500 ms. Beta comes before Alpha by time but after it by
        // name, so the two orders can be told apart.
        install("b.beta", "Beta", installed = 1_000)
        install("a.alpha", "Alpha", installed = 2_000)
        install("s.system", "System", installed = 500, system = true)
    }

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    /** The Dashboard tab's rows, of the apps this test installed. */
    private fun dashboardRows(): List<String> {
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        val home = startHome()
        home.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_dashboard
        shadowOf(Looper.getMainLooper()).idle()
        val toolbar = home.findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
        assertEquals("Loading", toolbar.title.toString())
        // Runs the queued IO work now. Until this point the toolbar still reads Loading.
        io.triggerActions()
        val list = home.findViewById<RecyclerView>(R.id.recycler_view_all_package)
        waitUntil { list.visibility == View.VISIBLE }
        assertEquals("Results", toolbar.title.toString())
        // Keeps only this test's labels, dropping the packages Robolectric already has, and cuts
        // the version suffix from each row.
        return list.rowTexts().map { it.substringBefore(" Version") }.filter { it in listOf("Alpha", "Beta", "System") }
    }

    @Test
    fun `the Dashboard shows Loading, then Results with the installed apps without system apps, by install time`() {
        // Both stored positions read as 0 when never set, which means no system apps and install
        // time ascending: Beta (1000), then Alpha (2000).
        assertEquals(listOf("Beta", "Alpha"), dashboardRows())
    }

    @Test
    fun `the stored choices include system apps and sort by name`() {
        PreferenceHelper.putInt(app, PrefConstant.SHOW_SYSTEM_APP_SELECTOR_POSITION, 1)
        // Show-system position 1 adds System, which is oldest at 500 and so comes first.
        assertEquals(listOf("System", "Beta", "Alpha"), dashboardRows())
        PreferenceHelper.putInt(app, PrefConstant.SORT_BY_SELECTOR_POSITION, 1)
        // Sort position 1 orders the rows by label: Alpha, Beta, System.
        assertEquals(listOf("Alpha", "Beta", "System"), dashboardRows())
    }
}
