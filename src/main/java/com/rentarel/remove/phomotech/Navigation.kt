/*
 * Declares the single entry point callers use to request destinations.
 */
package com.rentarel.remove.phomotech

interface Navigation {
    fun navigate(destination: Destination)
}
