/*
 * Rating destination; MainNavigator opens the store page for packageName.
 */
package com.rentarel.remove.phomotech

data class RateUs(val packageName: String) : Destination()
