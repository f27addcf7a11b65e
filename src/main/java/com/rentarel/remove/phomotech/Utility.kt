/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.rentarel.remove.phomotech

object Utility
