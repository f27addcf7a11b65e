/*
 * Shows the device's installed packages as a list, with a loading animation shown until the list
 * is ready. onCreateView inflates the layout and looks up the views once. Each onResume starts a
 * new background load through PHunter, which reads two saved preference positions: one decides
 * whether system apps are included, the other picks the sort order. The result reaches the main
 * thread through RxJava and replaces the list's adapter. The subscription's Disposable is shared
 * between the observer and onStop, so a load still in flight can be cancelled.
 */
package com.rentarel.remove.phomotech.home.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.rentarel.remove.phomotech.R
import com.rentarel.remove.phomotech.datamanager.PrefConstant
import com.rentarel.remove.phomotech.datamanager.PreferenceHelper
import com.rentarel.remove.phomotech.home.ui.BasePackageFragment
import com.rentarel.remove.phomotech.home.ui.DashboardViewModel
import com.rentarel.remove.phomotech.home.ui.PackageAdapter
import com.rentarel.remove.phomotech.home.ui.home.IPackageClick
import com.rentarel.remove.phomotech.packagefinder.PHunter
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.appbar.CollapsingToolbarLayout

import github.nisrulz.packagehunter.PkgInfo

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Passes itself as the IPackageClick argument to each PackageAdapter it builds.
 */
class AllFilterHomeFragment : BasePackageFragment(), IPackageClick {

    /**
     * Replaced by a new adapter every time a load delivers a list; it is never updated in place.
     */
    private var mAdapter : PackageAdapter? = null
    /**
     * Holds the subscription of the latest load, or null before the first load starts.
     */
    private var disposable: Disposable? = null
    /**
     * Holds the inflated layout and is returned from onCreateView; every view field is looked up
     * from it.
     */
    private var rootView:View? = null
    private lateinit var loading: ConstraintLayout
    private lateinit var loadingIcon: LottieAnimationView
    private lateinit var dashboardViewModel: DashboardViewModel
    private lateinit var recyclerView : RecyclerView
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private var mInterstitialAd: InterstitialAd? = null


    override fun getClassTag(): String = AllFilterHomeFragment::class.java.simpleName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        if(view == null) {
            rootView = inflater.inflate(R.layout.fragment_dashboard, container, false)
            dashboardViewModel =
                ViewModelProvider(this).get(DashboardViewModel::class.java)
            recyclerView = rootView!!.findViewById(R.id.recycler_view_all_package)
            loading = rootView!!.findViewById(R.id.loading)
            loadingIcon = rootView!!.findViewById(R.id.loading_icon_all_package)
            collapsingToolbarLayout = rootView!!.findViewById(R.id.toolbar_layout)
            // Stays "Loading" until onNext sets it to "Results".
            collapsingToolbarLayout.title = "Loading"
        }

        return rootView
    }


    override fun onResume() {
        super.onResume()
       // Runs on every resume, so the list is reloaded whenever the fragment returns to the
       // foreground; onStop, or the next run, cancels the previous run.
       runInBackground()
    }


    // Loads installed packages (with or without system apps) off the main thread,
    // sorted by install time or app name according to the saved preferences.
    private fun runInBackground() {

        // A new PHunter is made for each load and is also handed to that load's adapter.
        val packageHunter = PHunter(requireContext())

        (if (PreferenceHelper.getInt(
                requireContext(),
                PrefConstant.SHOW_SYSTEM_APP_SELECTOR_POSITION
            ) == 0
        )
            Observable.fromCallable {
                // Sort position 0 orders apps by first install time, earliest first, so times 300,
                // 100, 200 become 100, 200, 300. Any other position orders them by app name using
                // String comparison, which is case-sensitive, so "Zoom" sorts before "camera".
                packageHunter
                    .installedPackagesExcludingSystemApp.first
                    .sortedWith(

                        if (PreferenceHelper.getInt(requireContext(), PrefConstant.SORT_BY_SELECTOR_POSITION) == 0)
                            compareBy<PkgInfo> { it.firstInstallTime }
                        else
                            compareBy<PkgInfo> { it.appName }

                    )
            }

        else
            Observable.fromCallable {
                packageHunter
                    .installedPackagesIncludingSystemApp.first
                    .sortedWith(
                        if (PreferenceHelper.getInt(context, PrefConstant.SORT_BY_SELECTOR_POSITION) == 0)
                            compareBy<PkgInfo> { it.firstInstallTime }
                        else
                            compareBy<PkgInfo> { it.appName }

                    )

            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .debounce(2000, TimeUnit.MILLISECONDS)
            .subscribe(
                object : Observer<List<PkgInfo>> {
                    override fun onSubscribe(d: Disposable) {
                       // Kept so onStop can cancel a load still in flight, which stops onNext from
                       // touching views after the fragment stops; a resume without a stop
                       // cancels the previous load here.
                       disposable?.dispose()
                       disposable = d
                    }

                    override fun onNext(list: List<PkgInfo>) {

                        // Builds a fresh adapter from the sorted list, hides the loading view and
                        // shows the list.
                        mAdapter = PackageAdapter(requireContext(), list, packageHunter, this@AllFilterHomeFragment )
                        collapsingToolbarLayout.title = "Results"
                        loading.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        // A new LinearLayoutManager and item animator are set on every delivery,
                        // together with the new adapter.
                        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
                        recyclerView.layoutManager = mLayoutManager
                        recyclerView.itemAnimator = DefaultItemAnimator()
                       recyclerView.adapter = mAdapter


                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                }
        )

    }

    /**
     * Asks the view model for the package list.
     */
    override fun updateUi() {
        dashboardViewModel.getAllPackagesList()
    }

    /**
     * Cancels any load still running, so its onNext never runs once the fragment has stopped. The
     * next onResume starts a new load.
     */
    override fun onStop() {
        super.onStop()
       if (disposable != null) {
            disposable?.dispose()
        }
    }




}
