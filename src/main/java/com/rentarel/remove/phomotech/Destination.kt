/*
 * A sealed root, so a when over Destination can be exhaustive.
 */
package com.rentarel.remove.phomotech

sealed class Destination()
