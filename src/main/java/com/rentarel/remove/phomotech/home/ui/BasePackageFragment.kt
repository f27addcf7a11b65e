/*
 * Shared base for fragments that list installed packages. It logs a landing event when the view is
 * created and offers a per-package bottom sheet whose buttons uninstall the app, open its system
 * details, launch it or list the permissions it requests. The host activity must be both a
 * BaseActivity and a FragmentDelegation, and dialogs and other screens open through the
 * delegation's navigator. onResume rebuilds the sheet, so openSheet depends on onResume having
 * run. A successful uninstall calls updateUi and, on a schedule kept by a stored counter, shows a
 * rate-or-share prompt.
 */
package com.rentarel.remove.phomotech.home.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.crowdfire.cfalertdialog.CFAlertDialog
import com.rentarel.remove.phomotech.AlertDialog
import com.rentarel.remove.phomotech.AlertListDialog
import com.rentarel.remove.phomotech.CFAlertButton
import com.rentarel.remove.phomotech.FragmentDelegation
import com.rentarel.remove.phomotech.R
import com.rentarel.remove.phomotech.RateUs
import com.rentarel.remove.phomotech.Share
import com.rentarel.remove.phomotech.analytics.AnlyticsUtils
import com.rentarel.remove.phomotech.base.BaseActivity
import com.rentarel.remove.phomotech.datamanager.PrefConstant
import com.rentarel.remove.phomotech.datamanager.PreferenceHelper
import com.rentarel.remove.phomotech.home.ui.home.IPackageClick
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import github.nisrulz.packagehunter.PackageHunter

abstract class BasePackageFragment : Fragment(), IPackageClick {
    /**
     * Label sent with the landing analytics event from onCreateView.
     */
    abstract fun getClassTag(): String
    /**
     * Text handed to the Share destination from the rate prompt; subclasses can replace it.
     */
    var shareMessage: String =
        "Hey I just found out this awesome app to remove unwanted C apps. Hope you like it too. Here is the link to download https://play.google.com/store/apps/details?id=com.rentarel.remove.phomotech"

    /**
     * Built in onResume; openSheet and the sheet's button handlers dereference it with !!, so they
     * need onResume to have run first.
     */
    private var dialog: BottomSheetDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view comes from Fragment's own default; this override only adds the landing event.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        AnlyticsUtils.sendBasicEvent(AnlyticsUtils.EventNames.EVENT_SCREEN_LANDING, getClassTag())
        return rootView
    }

    /**
     * Content view of the bottom sheet, inflated again on every resume.
     */
    private lateinit var viewforBottom: View

    private lateinit var mActivity: BaseActivity

    protected lateinit var delegation: FragmentDelegation

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each cast throws ClassCastException if the host activity lacks that type.
        mActivity = context as BaseActivity
        delegation = context as FragmentDelegation
    }

    /**
     * Returns the length of the permission array PackageHunter reports for the package, as text
     * for the sheet label, so 12 permissions gives "12".
     */
    fun getAppPermissionSize(packageName: String?): String {
        return PackageHunter(activity as Context).getPermissionForPkg(packageName).size.toString()
    }

    /**
     * The same sheet view is reused for every package, so each button is rewired for this package
     * before showing. The permission row is hidden when there is no package name or PackageHunter
     * returns no permission array.
     */
    override fun openSheet(packageName: String?) {
        if (packageName == null || PackageHunter(activity as Context).getPermissionForPkg(packageName) == null) {
            viewforBottom.findViewById<View>(R.id.app_permission).visibility = View.GONE
        } else {
            viewforBottom.findViewById<View>(R.id.app_permission).visibility = View.VISIBLE
            // Tapping the permission row opens the full list as an AlertListDialog and then closes
            // the sheet.
            viewforBottom.findViewById<View>(R.id.app_permission).setOnClickListener {
                delegation.navigator().navigate(
                    AlertListDialog(
                        PackageHunter(activity as Context).getPermissionForPkg(
                            packageName
                        ), CFAlertDialog.CFAlertStyle.ALERT, "Permission"
                    )
                )
                dialog!!.cancel()
            }
            viewforBottom.findViewById<TextView>(R.id.app_permission_name).text =
                "Total Permission Requested - ${getAppPermissionSize(packageName)}"

        }
        viewforBottom.findViewById<View>(R.id.unistall).setOnClickListener {
            uninstall(packageName)
            dialog!!.cancel()
        }
        viewforBottom.findViewById<View>(R.id.otherappinfo).setOnClickListener {
            openAppsettings(packageName)
            dialog!!.cancel()
        }
        viewforBottom.findViewById<View>(R.id.launch).setOnClickListener {
            openApp(packageName)
            dialog!!.cancel()
        }
        dialog!!.show()
    }

    private fun showDialogForAllThePermssion(permissionForPkg: Array<String>) {
        CFAlertDialog.Builder(activity as Context)
            .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
            .setTitle("Permission")
            .setItems(permissionForPkg) { dialog, which -> }
            .show()
    }

    /**
     * Lets subclasses show a titled message with a single positive button aligned to the end.
     */
    protected fun showAlertDialog(
        title: String,
        message: String,
        buttonText: String,
        onClickListener: DialogInterface.OnClickListener
    ) {
        CFAlertDialog.Builder(activity as Context)
            .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
            .setTitle(title)
            .setMessage(message)
            .addButton(
                buttonText,
                -1,
                -1,
                CFAlertDialog.CFAlertActionStyle.POSITIVE,
                CFAlertDialog.CFAlertActionAlignment.END,
                onClickListener
            )
            .show()
    }

    /**
     * EXTRA_RETURN_RESULT makes the uninstaller report back; the request code 10002 must match the
     * check in onActivityResult.
     */
    override fun uninstall(packageNameToDelete: String?) {
        val intent = Intent(Intent.ACTION_DELETE)
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true)
        intent.data = Uri.parse("package:" + packageNameToDelete)
        startActivityForResult(intent, 10002)
    }

    override fun onResume() {
        super.onResume()
        // Inflated with a null parent because the BottomSheetDialog becomes the view's owner once
        // setContentView runs.
        viewforBottom = layoutInflater.inflate(R.layout.fragment_bottom_sheet_dialog, null)
        dialog = activity?.let { BottomSheetDialog(it) }
        dialog!!.setContentView(viewforBottom)
    }

    /**
     * Opens the system App info screen for the package through a package: URI.
     */
    private fun openAppsettings(packageName: String?) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:" + packageName)
        startActivity(intent)
    }

    private fun openApp(packageName: String?) {
        // getLaunchIntentForPackage returns null for a package with no launcher entry, which leads
        // to the toast.
        val intent = activity?.packageManager?.getLaunchIntentForPackage(packageName!!)
        intent?.let { startActivity(it) } ?: run {
            Toast.makeText(
                activity as Context,
                "We suspect this is a system app, it can't be launched",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10002) {
            // A cancelled or failed uninstall, or a null result Intent, skips both the UI refresh
            // and the rate counter.
            if (data != null && resultCode == Activity.RESULT_OK) {
                updateUi()
                var feedbackCount =
                    PreferenceHelper.getInt(activity as Context, PrefConstant.FEEDBACK_COUNT)
                // The prompt shows when the stored count is 0, 5, 10 and so on, before the count
                // goes up, so the 1st, 6th and 11th counted uninstalls show it.
                if (feedbackCount == 0 || feedbackCount % 5 == 0) {
                    showRateDialog()
                }
                PreferenceHelper.putInt(
                    activity as Context,
                    PrefConstant.FEEDBACK_COUNT,
                    feedbackCount + 1
                )
            }
        }
    }

    /**
     * Two-button prompt: FEEDBACK, styled as positive, goes to rateUs, and SHARE goes to share.
     */
    private fun showRateDialog() {
        delegation.navigator().navigate(
            AlertDialog(
                buttonList = listOf(
                    CFAlertButton("FEEDBACK", 0, 0, CFAlertDialog.CFAlertActionStyle.POSITIVE) { dialg, int ->
                        rateUs()
                    },
                    CFAlertButton("SHARE") { dialg, int -> share() }
                )
            )
        )
    }

    private fun rateUs() {
        // Passes this app's own package name to RateUs and does nothing while the fragment has no
        // activity.
        activity?.packageName?.let {
            delegation.navigator().navigate(
                RateUs(it)
            )
        }
    }

    private fun share() {
        delegation.navigator().navigate(
            Share(shareMessage)
        )
    }

    override fun onDestroy() {
        Log.d(getTag(), "onDestroy: ")
        super.onDestroy()
    }

    /**
     * Reads the value for key from the active config of the Firebase Remote Config singleton.
     */
    protected fun getStringFromFirebase(key: String): String {
        return FirebaseRemoteConfig.getInstance().getString(key)
    }
}
