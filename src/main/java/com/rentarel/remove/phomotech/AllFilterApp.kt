/*
 * A Destination singleton with no data, so one instance is shared.
 */
package com.rentarel.remove.phomotech

object AllFilterApp: Destination()
