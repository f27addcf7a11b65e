/*
 * Turns each Destination into a concrete UI action: starting an activity from an intent, swapping
 * in a fragment, or showing a dialog. The class forwards every NavigationDelegate call to the
 * delegate passed in, so launching, context lookup and dialog display all happen there. This class
 * only picks which call to make and with which arguments. Share wraps its text intent in a system
 * chooser.
 */
package com.rentarel.remove.phomotech

import android.content.Intent
import com.rentarel.remove.phomotech.home.ui.dashboard.AllFilterHomeFragment
import com.rentarel.remove.phomotech.home.ui.home.FilterHomePackageFragment
import com.rentarel.remove.phomotech.home.ui.notifications.SettingsFragment
import com.rentarel.remove.phomotech.navigation.Intents

class MainNavigator(delegate: NavigationDelegate) : NavigationDelegate by delegate,
    Navigation {
    /**
     * Object destinations match by identity. Data-class destinations use `is`, so their fields can
     * be forwarded. Fragment destinations build a new fragment on each call and keep the
     * delegate's default push = true.
     */
    override fun navigate(destination: Destination) {
        when (destination) {
            Dashboard -> launchActivity(Intents.onBoarding(getContextS()))
            Home -> launchActivity(Intents.home(getContextS()))
            FilterApp -> launchFragment(FilterHomePackageFragment())
            AllFilterApp -> launchFragment(AllFilterHomeFragment())
            is AlertListDialog -> launchListDialog(
                destination.list,
                destination.styleType,
                destination.title,
                destination.listner
            )
            Settings -> launchFragment(SettingsFragment())
            is AlertDialog -> launchAlertDialog(destination.title,destination.message,destination.styleType,destination.buttonList)
            is AlertSingleChoiceDialog -> launchSingleChoiceAlert(destination.title,destination.styleType,destination.items,destination.onClick,destination.position)
            is OpenPlayStore -> try {
                // If building or starting the store intent throws, the catch retries with the
                // fallback intent for the same package. An exception from that retry is not
                // caught.
                launchActivity(Intents.openPlaystore(destination.packageName))
            } catch (e: Exception) {
                launchActivity(Intents.openPlaystoreOnException(destination.packageName))
            }
            is RateUs -> try {
                // RateUs takes exactly the same store-opening path as OpenPlayStore.
                launchActivity(Intents.openPlaystore(destination.packageName))
            } catch (e: Exception) {
                launchActivity(Intents.openPlaystoreOnException(destination.packageName))
            }
            is Share -> launchActivity(Intent.createChooser(Intents.share(destination.extraText), "Choose one"))
        }
    }
}
