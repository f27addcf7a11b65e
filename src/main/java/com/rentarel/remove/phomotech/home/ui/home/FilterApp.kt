/*
 * Holds a list of package names as one immutable value.
 */
package com.rentarel.remove.phomotech.home.ui.home

data class FilterApp (

    val packageName: List<String>

)
