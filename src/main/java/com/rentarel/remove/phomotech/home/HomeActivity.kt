/*
 * Hosts the bottom navigation screen. It sets the layout, shows FilterApp first, then routes each
 * of three menu ids to FilterApp, AllFilterApp or Settings through the inherited navigator.
 */
package com.rentarel.remove.phomotech.home

import android.os.Bundle
import com.rentarel.remove.phomotech.AllFilterApp
import com.rentarel.remove.phomotech.FilterApp
import com.rentarel.remove.phomotech.R
import com.rentarel.remove.phomotech.Settings
import com.rentarel.remove.phomotech.base.BaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

class HomeActivity : BaseActivity() {

    override fun getTag(): String {
        return HomeActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        navigator.navigate(FilterApp)
        navView.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.navigation_home -> navigator.navigate(FilterApp)
                R.id.navigation_dashboard -> navigator.navigate(AllFilterApp)
                R.id.navigation_settings -> navigator.navigate(Settings)
            }

            // Returning true marks the tapped item as selected, even for an id that matches no
            // branch.
            true
        }
    }
}
