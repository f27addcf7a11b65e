/*
 * Immutable holder for an installed package's name, install and update timestamps, version and
 * permission details.
 */
package com.rentarel.remove.phomotech.model

data class PackageDetailInfo(
    val appName: String = "",
    val firstInstallTime: Long = 0L,
    val lastUpdateTime: Long = 0L,
    val packageName: String = "",
    val versionCode: Int = 0,
    val versionName: String = "",
    val totalPermission: Int = 0,
    val permissionsString: List<String> = emptyList()
)
