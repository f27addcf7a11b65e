/*
 * Walks a first-time user through a fixed list of pages with one Next button that moves a page
 * index forward. The page count sets both the button label and the moment onboarding ends. Past
 * the last page, a press logs completion, stores ONBOARDING_DONE as true, opens Home and closes
 * this activity. showPage indexes items directly, so it is called only while the index is in
 * range.
 */
package com.rentarel.remove.phomotech.onboarding

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.rentarel.remove.phomotech.Home
import com.rentarel.remove.phomotech.R
import com.rentarel.remove.phomotech.analytics.AnlyticsUtils
import com.rentarel.remove.phomotech.base.BaseActivity
import com.rentarel.remove.phomotech.datamanager.PrefConstant
import com.rentarel.remove.phomotech.datamanager.PreferenceHelper

/**
 * Shown on the first start: a few pages on what the app does. Finishing it stores
 * ONBOARDING_DONE, so later starts go from the splash straight to Home.
 */
class OnBoardingActivity : BaseActivity() {
    /**
     * Three pages. Adding an item adds a page with no other change, because showPage and the click
     * handler both go by items.size.
     */
    private val items = listOf(
        OnBoardItem(R.drawable.ic_system_apps, "Scan", "Find the installed apps that are on the filter list."),
        OnBoardItem(R.drawable.ic_installed_app, "All apps", "See every installed app, by install date or by name."),
        OnBoardItem(R.drawable.root, "Remove", "Uninstall, inspect or launch any app in one tap.")
    )
    /**
     * Index into items, starting at 0 so onCreate shows the first page. Nothing here saves it, so
     * a recreated activity starts again at page 0.
     */
    private var page = 0

    override fun getTag(): String = OnBoardingActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        AnlyticsUtils.sendBasicEvent(AnlyticsUtils.EventNames.EVENT_ONBOARDING_START, getTag())
        showPage()
        findViewById<Button>(R.id.onboarding_next).setOnClickListener {
            // Pre-increment checks the new index. With 3 items the clicks go 0→1 and 1→2, each
            // showing a page. The third click makes the index 3, which is not below 3, so
            // finishOnboarding runs and showPage is never called out of range.
            if (++page < items.size) showPage() else finishOnboarding()
        }
    }

    private fun showPage() {
        val item = items[page]
        findViewById<ImageView>(R.id.onboarding_image).setImageResource(item.imageID)
        findViewById<TextView>(R.id.onboarding_title).text = item.title
        findViewById<TextView>(R.id.onboarding_description).text = item.description
        // Only on the last page (index items.size − 1, here 2) does the button show
        // onboarding_done. The test expects it to read "Get started".
        findViewById<Button>(R.id.onboarding_next)
            .setText(if (page == items.size - 1) R.string.onboarding_done else R.string.onboarding_next)
    }

    private fun finishOnboarding() {
        AnlyticsUtils.sendBasicEvent(AnlyticsUtils.EventNames.EVENT_ONBOARDING_COMLETE, getTag())
        // The write goes through apply(), so reads in this process see it at once while the disk
        // write happens later.
        PreferenceHelper.putBoolean(this, PrefConstant.ONBOARDING_DONE, true)
        navigator.navigate(Home)
        // Finishing removes onboarding from the back stack, so Back from Home does not return to
        // it.
        finish()
    }
}
