/*
 * Declares callbacks that take a nullable package name, plus a parameterless UI refresh hook.
 */
package com.rentarel.remove.phomotech.home.ui.home

interface IPackageClick {
    fun uninstall(packageNameToDelete: String?)
    fun openSheet(packageName: String?)
    fun updateUi()
}
