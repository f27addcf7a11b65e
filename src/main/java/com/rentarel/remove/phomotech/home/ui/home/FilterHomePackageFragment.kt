/*
 * Runs a package scan screen: before the first scan it shows a disclaimer dialog, remembering
 * confirmation in a stored boolean, then asks DashboardViewModel for a filtered package list.
 * Views are looked up in onCreateView, so onClick, updateUi and the lifecycle callbacks rely on it
 * having run first. A scan hides the start and result panels and shows the scanning panel. When
 * liveDataPackageHunterFiltered emits, the observer reverses that, titles the toolbar and binds a
 * new PackageAdapter to the list. The root panel is hidden in onStop and shown again in onResume.
 */
package com.rentarel.remove.phomotech.home.ui.home

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rentarel.remove.phomotech.R
import com.rentarel.remove.phomotech.datamanager.PrefConstant
import com.rentarel.remove.phomotech.datamanager.PreferenceHelper
import com.rentarel.remove.phomotech.home.ui.BasePackageFragment
import com.rentarel.remove.phomotech.home.ui.DashboardViewModel
import com.rentarel.remove.phomotech.home.ui.PackageAdapter
import com.rentarel.remove.phomotech.packagefinder.PHunter
import com.google.android.material.appbar.CollapsingToolbarLayout

import github.nisrulz.packagehunter.PkgInfo

import io.reactivex.disposables.Disposable

class FilterHomePackageFragment : BasePackageFragment(),View.OnClickListener {

    /**
     * Supplies the simple class name when the base class asks for a tag.
     */
    override fun getClassTag(): String {
        return FilterHomePackageFragment::class.java.simpleName
    }


    private lateinit var homeViewModel: DashboardViewModel
    private lateinit var recyclerView: RecyclerView
    private var mAdapter: PackageAdapter? = null
    private var disposable: Disposable? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var root_home: View
    private lateinit var btn_scan_package: Button
    private lateinit var view_result: View
    private lateinit var state_scan: View
    private lateinit var state_scanning: View
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the view model outlives configuration changes but is not
        // shared with the host activity.
        homeViewModel = ViewModelProvider(this).get(DashboardViewModel::class.java)
        val root: View = inflater.inflate(R.layout.activity_package_hunter, container, false)
        root_home = root.findViewById(R.id.root_home)
        recyclerView = root.findViewById(R.id.recycler_view)
        progressBar = root.findViewById(R.id.progressBar)
        state_scan=root.findViewById(R.id.state_start_scan)
        state_scanning=root.findViewById(R.id.state_scanning)
        btn_scan_package=root.findViewById(R.id.btn_scan_package)
        view_result=root.findViewById(R.id.view_result)
        collapsingToolbarLayout = root.findViewById(R.id.toolbar_layout)
        // The toolbar stays untitled until the first result emission sets it to "Results".
        collapsingToolbarLayout.title = ""

        btn_scan_package.setOnClickListener(this@FilterHomePackageFragment)
        // Shown here as well as in onResume, because onStop hides it.
        root_home.visibility = View.VISIBLE
        return root
    }

    override fun onClick(v: View) {

        if(v.id==R.id.btn_scan_package){
            // Needs the fragment to be attached, since activity is cast to Context without a null
            // check.
            if(!PreferenceHelper.getBoolean(activity as Context,
                    PrefConstant.IS_DISCLAIMER_SHOWN, false)){

                showAlertDialog(getStringFromFirebase("title_disclaimer"),getStringFromFirebase("message_disclaimer"),
                getStringFromFirebase("btn_text_disclaimer"), object : DialogInterface.OnClickListener {


                        // The flag is written only from this button callback, so the disclaimer
                        // reappears on every tap until it is confirmed here.
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog?.dismiss()
                            startScanningProcess()
                            PreferenceHelper.putBoolean(activity as Context, PrefConstant.IS_DISCLAIMER_SHOWN, true)
                        }

                    })

            }else{
                startScanningProcess()
            }
        }

    }

    /**
     * Starts the fetch first and then switches the panels, so the scanning panel is visible while
     * the view model works.
     */
    private fun startScanningProcess() {
        runInBackground()
        state_scan.visibility=View.GONE
        view_result.visibility=View.GONE
        state_scanning.visibility=View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        if (disposable != null) {
            disposable!!.dispose()
        }
    }

    /**
     * Re-runs the filtered fetch and rebinds the list, but unlike startScanningProcess it leaves
     * the panel visibility alone.
     */
    override fun updateUi() {
        runInBackground()
    }

    private fun runInBackground() {
        // Only starts the work; results reach the screen solely through the LiveData observed
        // below.
        homeViewModel.getFilteredPackagesList()
        // The observer is tied to viewLifecycleOwner, so it stops receiving updates once the view
        // is destroyed; the one from an earlier scan is removed first.
        homeViewModel.liveDataPackageHunterFiltered.removeObservers(viewLifecycleOwner)
        homeViewModel.liveDataPackageHunterFiltered.observe(viewLifecycleOwner, object : Observer<ArrayList<PkgInfo>> {
            override fun onChanged(pkgInfo: ArrayList<PkgInfo>) {
                    // Each emission flips the panels from scanning to results, the opposite of
                    // startScanningProcess.
                    collapsingToolbarLayout.title="Results"
                    progressBar.visibility = View.GONE
                    state_scanning.visibility=View.GONE
                    view_result.visibility=View.VISIBLE

                    // A fresh adapter is built on every emission instead of updating the old one,
                    // so the whole list is rebuilt each time; this fragment is passed as the
                    // adapter's callback.
                    mAdapter = PackageAdapter(
                        requireContext(),
                        pkgInfo,
                        PHunter(requireActivity()),
                        this@FilterHomePackageFragment
                    )
                    val mLayoutManager = LinearLayoutManager(context)
                    // Setting adapter replaces any adapter left over from an earlier scan.
                    recyclerView.run  {
                        layoutManager = mLayoutManager
                        itemAnimator = DefaultItemAnimator()
                        adapter=mAdapter
                    }

            }

        })
    }

    override fun onResume() {
        super.onResume()
        root_home.visibility = View.VISIBLE
    }

    override fun onStop() {
        super.onStop()
        if (disposable != null) {
            disposable!!.dispose()
        }
        // Hiding the root here pairs with the re-show in onResume.
        root_home.visibility = View.GONE
    }

}
