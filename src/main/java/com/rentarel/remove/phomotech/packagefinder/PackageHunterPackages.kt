/*
 * Scans the installed non-system apps, keeps those whose package name contains any substring from
 * the remote-config "filter" JSON, and lists them in a RecyclerView. Results are collected into
 * pkgInfos by onNext, and the adapter is only built from that list in onComplete. The scan,
 * scanning and result views are toggled so only one state shows at a time. Tapping an item reaches
 * openSheet, whose bottom sheet is built in onResume, so onResume must run first. A confirmed
 * uninstall comes back through onActivityResult, which rescans and sometimes shows the rate
 * dialog.
 */
package com.rentarel.remove.phomotech.packagefinder

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.crowdfire.cfalertdialog.CFAlertDialog
import com.rentarel.remove.phomotech.R
import com.rentarel.remove.phomotech.base.BaseActivity
import com.rentarel.remove.phomotech.datamanager.PrefConstant
import com.rentarel.remove.phomotech.datamanager.PreferenceHelper
import com.rentarel.remove.phomotech.home.ui.PackageAdapter
import com.rentarel.remove.phomotech.home.ui.home.FilterApp
import com.rentarel.remove.phomotech.home.ui.home.IPackageClick
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import github.nisrulz.packagehunter.PkgInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PackageHunterPackages : BaseActivity(), IPackageClick,View.OnClickListener {
    private lateinit var view: View
    private var dialog: BottomSheetDialog? = null
    private var mAdapter: PackageAdapter? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var state_scan:View
    private lateinit var state_scanning:View
    private lateinit var view_result:View
    private lateinit var btn_scan_package: Button
    /**
     * Shared by the Rx observer and the adapter: onNext appends here, and each scan clears it
     * first.
     */
    var pkgInfos: ArrayList<PkgInfo> = ArrayList<PkgInfo>()
    /**
     * Holds the most recent scan subscription so onDestroy can stop it; each new scan overwrites
     * it.
     */
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_package_hunter)
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        progressBar = findViewById<ProgressBar>(R.id.progressBar)
        state_scan = findViewById<View>(R.id.state_start_scan)
        state_scanning = findViewById<View>(R.id.state_scanning)
        btn_scan_package = findViewById<Button>(R.id.btn_scan_package)
        view_result = findViewById<View>(R.id.view_result)
        btn_scan_package.setOnClickListener(this)

    }

    override fun onResume() {
        super.onResume()
        // A new sheet view and dialog are built on every resume; openSheet relies on both already
        // existing.
        view = layoutInflater.inflate(R.layout.fragment_bottom_sheet_dialog, null)
        dialog = BottomSheetDialog(this)
        dialog!!.setContentView(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }
    private fun rateus() {
        // Tries the Play Store app's market scheme first.
        val uri: Uri = Uri.parse("market://details?id=" + this.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)
                )
            )
        }
    }
    fun share() {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        val appName = "CDelete app "
        share.putExtra(Intent.EXTRA_SUBJECT, appName)
        share.putExtra(
            Intent.EXTRA_TEXT,
            "Hey I just found out this awesome app to remove unwanted C apps." +
                    " Hope you like it too . " +
                    "Here is the link  " +
                    "https://play.google.com/store/apps/details?id=${packageName}\n\n"
        )
        startActivity(Intent.createChooser(share, "choose one"))
    }

    fun showRateDialog(){
        CFAlertDialog.Builder(this)
            .setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET)
            .setTitle("That was great")
            .setMessage("Looks easy right!! Do you mind sharing a feedfack or share with friends")
            // Add a action button with custom style properties specified by CFAlertActionStyle
            .addButton(
                "FEEDBACK", -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE,
                CFAlertDialog.CFAlertActionAlignment.JUSTIFIED
            ) { _, _ -> rateus() }

            .addButton(
                "SHARE", -1, -1, CFAlertDialog.CFAlertActionStyle.DEFAULT,
                CFAlertDialog.CFAlertActionAlignment.JUSTIFIED
            ) { _, _ -> share() }

            .show()
    }

    /**
     * The delay is in seconds and applies to each emitted package and to completion, so the
     * scanning state stays visible at least that long.
     */
    fun  runInBackground(delay:Long){
        pkgInfos.clear()
      val json = FirebaseRemoteConfig.getInstance().getString("filter")
        val gson = GsonBuilder().create()
        val filterApp = gson.fromJson<FilterApp>(json, object : TypeToken<FilterApp>(){}.type)

        // FilterApp's package names, used here as the list of substrings to match.
        var appsToSearch = filterApp.packageName
        // Creates the helper that lists installed apps, which is later shared with the adapter.
        val packageHunter = PHunter(this@PackageHunterPackages)
        // Keep only installed apps whose package name contains one of the remotely configured filters
        val matchingPackages =
            Observable.defer { Observable.fromIterable(packageHunter.installedPackagesExcludingSystemApp.first) }
                .filter { pkgInfo ->
                    for (i in appsToSearch.indices) {
                        // Plain substring test; a package such as "com.example.cleaner" passes the
                        // filter "example". If the filter list is empty, the loop never runs and
                        // every package is dropped.
                        if (pkgInfo.packageName.contains(appsToSearch[i])) {
                            return@filter true
                        }
                    }
                    false
                }
        // Results are delivered on the main thread because onComplete touches views.
        matchingPackages.delay(delay, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<PkgInfo>{
            override fun onSubscribe(d: Disposable) {
                this@PackageHunterPackages.disposable = d
            }

            override fun onError(e: Throwable) {

            }

            // A new adapter is created over the full list only after every match has arrived.
            override fun onComplete() {
               progressBar.visibility = View.GONE
                state_scanning.visibility = View.GONE
                view_result.visibility = View.VISIBLE
                mAdapter =
                    PackageAdapter(this@PackageHunterPackages, pkgInfos, packageHunter, this@PackageHunterPackages)
                val mLayoutManager = LinearLayoutManager(applicationContext)
                recyclerView.layoutManager = mLayoutManager
                recyclerView.itemAnimator = DefaultItemAnimator()
                recyclerView.adapter = mAdapter
            }

            override fun onNext(pkgInfo: PkgInfo) {
                pkgInfos.add(pkgInfo)
            }
        })
    }
     /**
      * Click listeners are replaced on each call, so the buttons always act on the package that
      * was most recently tapped.
      */
     override fun openSheet(packageName: String?) {
        view.findViewById<View>(R.id.unistall)
            .setOnClickListener {
                uninstall(packageName)
                dialog!!.cancel()
            }
        view.findViewById<View>(R.id.otherappinfo)
            .setOnClickListener {
                openAppsettings(packageName)
                dialog!!.cancel()
            }
        view.findViewById<View>(R.id.launch)
            .setOnClickListener {
                openApp(packageName)
                dialog!!.cancel()
            }
        dialog!!.show()
    }

    override fun uninstall(packageNameToDelete: String?) {
        val intent = Intent(Intent.ACTION_DELETE)
        // Requests a result code, so onActivityResult can tell a finished uninstall from a
        // cancelled one.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true)
        intent.data = Uri.parse("package:$packageNameToDelete")
        // 10002 is the request code that onActivityResult checks.
        startActivityForResult(intent, 10002)
    }

    override fun updateUi() {
        TODO("Not yet implemented")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A completed uninstall triggers a quick rescan with a 1 second delay; a cancelled one
        // changes nothing.
        if (requestCode == 10002 && resultCode == Activity.RESULT_OK) {
            // Rescans after one second, so the removed app no longer appears in the list.
            runInBackground(1)
            var feedbackCount = PreferenceHelper.getInt(this, PrefConstant.FEEDBACK_COUNT)
            // The dialog shows when the stored count is 0, 5, 10 and so on, which is the 1st, 6th
            // and 11th successful uninstall, because the count is read before it is incremented.
            if (feedbackCount == 0 || feedbackCount%5 ==0){
                showRateDialog()
            }
            feedbackCount++
            PreferenceHelper.putInt(this,PrefConstant.FEEDBACK_COUNT,feedbackCount)

        }
    }

    private fun openAppsettings(packageName: String?) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.parse("package:$packageName")
        intent.data = uri
        startActivity(intent)
    }

    private fun openApp(packageName: String?) {
        // getLaunchIntentForPackage returns null for apps without a launchable entry; in that case
        // nothing starts.
        val intent = packageManager.getLaunchIntentForPackage(packageName!!)
        intent?.let { startActivity(it) }
    }

    override fun getTag(): String = PackageHunterPackages::class.java.simpleName

    override fun onClick(v: View) {
        when(v.id){
            R.id.btn_scan_package->{
                // Starts the scan with a 5 second delay and switches to the scanning state.
                runInBackground(5)
                state_scan.visibility = View.GONE
                view_result.visibility = View.GONE
                state_scanning.visibility = View.VISIBLE
            }
        }
    }

    private fun resetScreen(){
        state_scan.visibility = View.VISIBLE
        state_scanning.visibility = View.GONE
        view_result.visibility = View.GONE
    }
}
