/*
 * Wraps a PkgInfo with a status string that is mutable, nullable and empty by default.
 */
package com.rentarel.remove.phomotech.home.ui.home

import github.nisrulz.packagehunter.PkgInfo

data class ModifiedInstalledApp(
    val packageInfo: PkgInfo,
    var status : String? = ""
)
