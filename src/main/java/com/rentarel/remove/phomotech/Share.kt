/*
 * Destination holding text that MainNavigator wraps in a share chooser.
 */
package com.rentarel.remove.phomotech

data class Share(val extraText: String) : Destination()
