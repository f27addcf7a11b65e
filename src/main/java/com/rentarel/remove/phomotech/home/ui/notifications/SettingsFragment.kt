/*
 * Builds a settings screen as a three-column grid list driven by a generic adapter. A fixed list
 * of headings, tiles, ad slots and rows is built once per view, handed to the adapter, then
 * patched in place. Two package listings from PHunter run on the IO scheduler. When each one
 * delivers, its number replaces the placeholder on the matching tile and the adapter redraws.
 * Clicks pass the item's data to the navigator only when it is a Destination. Both subscriptions
 * go into a shared CompositeDisposable, which is cleared when the view is torn down.
 */
package com.rentarel.remove.phomotech.home.ui.notifications

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentarel.remove.phomotech.AlertSingleChoiceDialog
import com.rentarel.remove.phomotech.Destination
import com.rentarel.remove.phomotech.OpenPlayStore
import com.rentarel.remove.phomotech.R
import com.rentarel.remove.phomotech.RemoveAppLication
import com.rentarel.remove.phomotech.Share
import com.rentarel.remove.phomotech.datamanager.PrefConstant
import com.rentarel.remove.phomotech.datamanager.PreferenceHelper
import com.rentarel.remove.phomotech.generic.GenericAdaptor
import com.rentarel.remove.phomotech.generic.ItemViewModel
import com.rentarel.remove.phomotech.home.ui.BasePackageFragment
import com.rentarel.remove.phomotech.packagefinder.PHunter
import com.crowdfire.cfalertdialog.CFAlertDialog
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.firebase.crashlytics.internal.common.CommonUtils
import github.nisrulz.packagehunter.PkgInfo
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SettingsFragment : BasePackageFragment() {
    private lateinit var notificationsViewModel: NotificationsViewModel
    private lateinit var recyclerView: RecyclerView

    val adUnit = "ca-app-pub-0000000000000000/0000000000"
    lateinit var adLoader: AdLoader
    var currentNativeAd: UnifiedNativeAd? = null
    // The package listings started in onCreateView, cancelled when the view goes.
    private val disposables = CompositeDisposable()

    /**
     * Item order matters because the span lookup and both onNext handlers address entries by
     * index. Positions 1–3 (All Apps, Install Apps, Root) and 5–7 (the three store tiles) must
     * stay put. Inserting anything before them shifts every later index and breaks the casts to
     * GridItem.
     */
    private fun generateItems(context: Context): List<ItemViewModel> {
        return mutableListOf<ItemViewModel>().apply {
            this.add(Title("General"))
            // Starts as "0" until the listing that includes system apps reports back and its
            // onNext overwrites the value.
            this.add(
                GridItem(
                    "All Apps",
                    "0",
                    R.drawable.ic_system_apps
                )
            )
            this.add(
                GridItem(
                    "Install Apps",
                    "0",
                    R.drawable.ic_installed_app
                )
            )
            // Shows "true" or "false" from the rooted check, computed once when the list is built.
            this.add(
                GridItem(
                    "Root",
                    CommonUtils.isRooted().toString(),
                    R.drawable.root
                )
            )
            this.add(Title("Other Apps"))
            this.add(
                GridItem(
                    "Ace Weather",
                    "Download",
                    R.drawable.ace_weather, OpenPlayStore("com.phomotech.weatherapp.paid")
                )
            )
            this.add(
                GridItem(
                    "KYD",
                    "Download",
                    R.drawable.kyd, OpenPlayStore("com.phomotech.knowyourdevices")
                )
            )
            this.add(
                GridItem(
                    "Factastic",
                    "Download",
                    R.drawable.factastic, OpenPlayStore("com.phomotech.myfactastic")
                )
            )
            // This ad slot sits at index 8, so the span lookup gives it the full row width.
            this.add(
                NativeAdItem(
                    AdLoader.Builder(
                        activity,
                        adUnit
                    )
                )
            )

            this.add(Title("Advance Settings"))
            // The dialog destination is built here, so its preselected choice comes from the
            // preference value read when the view was created, not at click time.
            this.add(
                ItemTitle(
                    "Show System apps",
                    "Enable/Disable",
                    getShowSystemAppsDestination()
                )
            )
            this.add(ItemTitle("Sort by", "Click to set the default behaviour", getSortByDestination()))
            this.add(Title("Other"))
            this.add(ItemTitle("Share", "Like it! Share with friends", Share(shareMessage)))
            this.add(
                ItemTitle(
                    "Feedback", "Love it! Leave us a comment",
                    OpenPlayStore("com.rentarel.remove.phomotech")
                )
            )
            this.add(Title("About"))
            this.add(ItemTitle("Version", "1.4.3-rc-01"))
           this.add(
                NativeAdItem(
                    AdLoader.Builder(
                        activity,
                        adUnit
                    )
                )
            )
            // Shows the permission figure for this app's own package, taken from the application
            // context.
            this.add(
                ItemTitle(
                    "Total Permission",
                    getAppPermissionSize(RemoveAppLication.ctx.packageName)
                )
            )

        }
    }


    /**
     * Only Destination payloads trigger navigation. Any other payload, including null, is ignored,
     * as is the position.
     */
    private val onClick: (Int, Any?) -> Unit = { pos, data ->
        when (data) {
            is Destination -> {
                delegation.navigator().navigate(data)
            }
        }
    }
    private val adapter_settings = GenericAdaptor<ItemViewModel>().apply {
        itemClickListener = onClick
    }

    private val combi = { t1: Pair<ArrayList<PkgInfo>, Int>, t2: Pair<ArrayList<PkgInfo>, Int> ->
        Pair(t1.second, t2.second)
    }
    override fun getClassTag(): String = SettingsFragment::class.java.simpleName

    override fun updateUi() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        notificationsViewModel =
            ViewModelProvider(this).get(NotificationsViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_notifications, container, false)
        val context: Context = root.context
        // This local list is captured by both observers, which change its entries directly and
        // then ask the adapter to redraw.
        val items = generateItems(context)
        val p_hunter = PHunter(requireContext())
        // fromCallable defers the package query until subscription, so the work runs on the IO
        // scheduler set below rather than on this thread.
        val systemAppsListing = Observable.fromCallable {
            p_hunter.installedPackagesIncludingSystemApp
        }

        val nonAppsListing = Observable.fromCallable {
            p_hunter.installedPackagesExcludingSystemApp
        }

        recyclerView = root.findViewById(R.id.recycler_view_settings)

        val layoutManager = GridLayoutManager(this.context, 3)
        // Grid tiles take one column each, every other row spans the full width
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // For example, position 0 (the "General" heading) gets 3 columns, a full row. Position
            // 2 (Install Apps) gets 1 column, a third of a row. Position 8 (the first ad) gets 3
            // columns.
            override fun getSpanSize(position: Int): Int {
                return when (position) {
                    1, 2, 3 -> 1
                    5, 6, 7 -> 1
                    else -> 3
                }
            }
        }
        recyclerView.layoutManager = layoutManager

        recyclerView.itemAnimator = DefaultItemAnimator()

        recyclerView.adapter = adapter_settings
        // The items must be in the adapter before the listings start, so the onNext handlers can
        // redraw entries that are already shown.
        adapter_settings.setItem(items)

        // The query runs on an IO thread, and the result is switched back to the main thread
        // because the handler touches the adapter.
        systemAppsListing.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .debounce(
                2000,
                TimeUnit.MILLISECONDS
            )
            .subscribe(object : Observer<Pair<ArrayList<PkgInfo>, Int>> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
                // Registering here lets onDestroyView cancel a listing that is still running.
                disposables.add(d)
            }

            // Writes the Int half of the pair onto the All Apps tile at index 1, then redraws the
            // whole list.
            override fun onNext(t: Pair<ArrayList<PkgInfo>, Int>) {
                (items[1] as GridItem).value = t.second.toString()
                adapter_settings.notifyDataSetChanged()
            }

            override fun onError(e: Throwable) {

            }

        })

        nonAppsListing.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .debounce(
                2000,
                TimeUnit.MILLISECONDS
            )
            .subscribe(object : Observer<Pair<ArrayList<PkgInfo>, Int>> {
                // Writes the Int half of the pair onto the Install Apps tile at index 2, then
                // redraws the whole list.
                override fun onNext(t: Pair<ArrayList<PkgInfo>, Int>) {
                    (items[2] as GridItem).value = t.second.toString()
                    adapter_settings.notifyDataSetChanged()

                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                }

                // Registering here lets onDestroyView cancel this listing if the view goes first.
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

            })

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose keeps the composite usable, so a later onCreateView for a
        // recreated view can add new subscriptions.
        disposables.clear()
    }

    /**
     * Choosing index which (0 for Date, 1 for Name) stores that position under the sort key. This
     * dialog only writes the preference, and whatever reads it decides the ordering.
     */
    fun getSortByDestination(): Destination {

        return AlertSingleChoiceDialog(
            "Sort by",
            CFAlertDialog.CFAlertStyle.ALERT,
            arrayOf("Date", "Name"),
            PreferenceHelper.getInt(context, PrefConstant.SORT_BY_SELECTOR_POSITION),
            DialogInterface.OnClickListener { dialog, which ->
                PreferenceHelper.putInt(context, PrefConstant.SORT_BY_SELECTOR_POSITION, which)
                dialog.dismiss()
            })
    }

    /**
     * Choosing index which (0 for Disable, 1 for Enable) stores that position under the
     * system-apps key, which is read again the next time this view builds its list.
     */
    fun getShowSystemAppsDestination(): Destination {

        return AlertSingleChoiceDialog(
            "Show System apps",
            CFAlertDialog.CFAlertStyle.ALERT,
            arrayOf("Disable", "Enable"), PreferenceHelper.getInt(context, PrefConstant.SHOW_SYSTEM_APP_SELECTOR_POSITION),
            DialogInterface.OnClickListener { dialog, which ->
                PreferenceHelper.putInt(context, PrefConstant.SHOW_SYSTEM_APP_SELECTOR_POSITION, which)
                dialog.dismiss()
            })
    }


}
