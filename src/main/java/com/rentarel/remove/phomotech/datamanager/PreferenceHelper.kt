package com.rentarel.remove.phomotech.datamanager

import android.content.Context
import android.content.SharedPreferences
import com.rentarel.remove.phomotech.RemoveAppLication

/**
 * The app's stored settings, under the keys of PrefConstant. A null context falls back to the
 * application's, so a detached fragment still reads and writes the same values.
 */
object PreferenceHelper {
    private const val PREFS_NAME = "phomotech_prefs"

    private fun prefs(context: Context?): SharedPreferences =
        (context ?: RemoveAppLication.ctx).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** A key never set reads as 0. */
    fun getInt(context: Context?, key: String): Int = prefs(context).getInt(key, 0)

    fun putInt(context: Context?, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).apply()
    }

    fun getBoolean(context: Context?, key: String, default: Boolean): Boolean =
        prefs(context).getBoolean(key, default)

    fun putBoolean(context: Context?, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }
}
