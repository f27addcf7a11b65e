/*
 * Stateless destination that MainNavigator maps to a new SettingsFragment.
 */
package com.rentarel.remove.phomotech

object Settings : Destination()
