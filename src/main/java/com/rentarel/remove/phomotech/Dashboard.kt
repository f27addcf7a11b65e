/*
 * A Destination singleton with no fields, so all references are equal.
 */
package com.rentarel.remove.phomotech

object Dashboard : Destination()
