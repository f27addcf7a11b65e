/*
 * A data-free Destination object, so its single instance is compared by identity.
 */
package com.rentarel.remove.phomotech

object FilterApp : Destination()
