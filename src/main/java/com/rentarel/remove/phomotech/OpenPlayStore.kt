/*
 * Destination holding the package name whose store page should open.
 */
package com.rentarel.remove.phomotech

data class OpenPlayStore(val packageName: String) : Destination()
