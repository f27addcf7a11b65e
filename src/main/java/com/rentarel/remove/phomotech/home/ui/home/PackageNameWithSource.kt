/*
 * Holds an immutable package name and source string, compared by value as a data class.
 */
package com.rentarel.remove.phomotech.home.ui.home

data class PackageNameWithSource(val packageName:String,val source:String)
