package com.rentarel.remove.phomotech

import android.app.Dialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.rentarel.remove.phomotech.home.HomeActivity
import com.rentarel.remove.phomotech.navigation.Intents
import com.rentarel.remove.phomotech.datamanager.PrefConstant
import com.rentarel.remove.phomotech.datamanager.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

val app: RemoveAppLication get() = RuntimeEnvironment.getApplication() as RemoveAppLication

/** Installs an app in Robolectric's package manager, as a user or the system image would. */
fun install(
    packageName: String, label: String = packageName, installed: Long = 0, system: Boolean = false,
    permissions: Array<String>? = null, launchable: Boolean = true
) {
    shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        this.packageName = packageName
        versionName = "1.0"
        firstInstallTime = installed
        requestedPermissions = permissions
        applicationInfo = ApplicationInfo().apply {
            this.packageName = packageName
            nonLocalizedLabel = label
            flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
        }
    })
    if (launchable) {
        val main = ComponentName(packageName, "$packageName.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }
}

/** Runs the main looper, its clock included, until the condition holds; background threads run meanwhile. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** Opens Home the way the app does, through its intent. */
fun startHome(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java, Intents.home(app)).setup().get()

/** What the splash does before any screen reads Remote Config: its defaults. */
fun remoteConfigDefaults() {
    val task = FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
    waitUntil { task.isComplete }
}

fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/** Presses a dialog button; the dialog hands the click on through the main looper. */
fun androidx.appcompat.app.AlertDialog.press(which: Int) {
    getButton(which).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun Dialog.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** The texts of the list's rows, as the user sees them. */
fun RecyclerView.rowTexts(): List<String> {
    measure(1080, 10_000)
    layout(0, 0, 1080, 10_000)
    return (0 until childCount).map { row -> texts(getChildAt(row)).joinToString(" ") }
}

fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}.filter { it.isNotBlank() && view.visibility == View.VISIBLE }

/** Returned uninstalls ask for a rating at counts 0 and 5, not 1: FEEDBACK opens the store, SHARE the chooser. */
fun rateDialogAfterUninstalls(uninstallReturns: () -> Unit) {
    uninstallReturns()
    (latestDialog() as androidx.appcompat.app.AlertDialog).press(DialogInterface.BUTTON_POSITIVE)
    assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
    assertEquals(1, PreferenceHelper.getInt(app, PrefConstant.FEEDBACK_COUNT))
    uninstallReturns()
    assertNull(latestDialog())
    PreferenceHelper.putInt(app, PrefConstant.FEEDBACK_COUNT, 5)
    uninstallReturns()
    (latestDialog() as androidx.appcompat.app.AlertDialog).press(DialogInterface.BUTTON_NEGATIVE)
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
}
