/*
 * Android view model that only holds the application context in a private field.
 */
package com.rentarel.remove.phomotech.packagefinder

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

class PackageViewModel(application: Application) : AndroidViewModel(application) {
     private val context: Context = getApplication<Application>().applicationContext
}
