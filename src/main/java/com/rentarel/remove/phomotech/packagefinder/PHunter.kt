/*
 * Wraps PackageHunter for installed-package lists and icons, and asks the PackageManager for
 * application flags to leave out system apps. Each list property queries again on every read and
 * pairs the list with its own size.
 */
package com.rentarel.remove.phomotech.packagefinder

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import github.nisrulz.packagehunter.PackageHunter
import github.nisrulz.packagehunter.PkgInfo

/**
 * Lists installed packages through PackageHunter, each list paired with its size. System apps are
 * told apart by their application flags.
 */
class PHunter(context: Context) {
    private val packageHunter = PackageHunter(context)
    private val packageManager = context.packageManager

    val installedPackagesIncludingSystemApp: Pair<ArrayList<PkgInfo>, Int>
        get() = packageHunter.installedPackages.let { Pair(it, it.size) }

    /**
     * Builds a new ArrayList of the packages that are not system apps, so the paired count is the
     * filtered size, not the full size.
     */
    val installedPackagesExcludingSystemApp: Pair<ArrayList<PkgInfo>, Int>
        get() = ArrayList(packageHunter.installedPackages.filterNot { isSystemApp(it.packageName) })
            .let { Pair(it, it.size) }

    fun getIconForPkg(packageName: String): Drawable? = packageHunter.getIconForPkg(packageName)

    /**
     * A package counts as system if either FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is set. For
     * example, flags holding only FLAG_SYSTEM give a non-zero result, so the method returns true.
     */
    private fun isSystemApp(packageName: String): Boolean =
        packageManager.getApplicationInfo(packageName, 0).flags and
                (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
}
