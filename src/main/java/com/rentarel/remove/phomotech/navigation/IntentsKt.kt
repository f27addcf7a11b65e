@file:JvmName("IntentsKt")

package com.rentarel.remove.phomotech.navigation

import android.content.Context
import android.content.Intent

// Restricts the intent to components of this app.
internal fun Intent.internal(context: Context): Intent = setPackage(context.packageName)
