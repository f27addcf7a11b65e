/*
 * Loads the installed packages for the UI, either all of them or only those named in a remotely
 * configured filter, and publishes each list through its own LiveData. Both loads run on
 * background coroutines and hand results over with postValue, so observers receive them on the
 * main thread. Nothing is cached, so each call queries the installed packages again.
 */
package com.rentarel.remove.phomotech.home.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rentarel.remove.phomotech.home.ui.home.FilterApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import github.nisrulz.packagehunter.PackageHunter
import github.nisrulz.packagehunter.PkgInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DashboardViewModel(application: Application) : AndroidViewModel(application) {

    private val _text = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"
    }

    /**
     * Holds the full installed list once getAllPackagesList finishes; it has no value before that.
     */
    val liveDataPackageHunter = MutableLiveData<ArrayList<PkgInfo>>()
    val liveDataPackageHunterFiltered = MutableLiveData<ArrayList<PkgInfo>>()

    fun getAllPackagesList() {
        CoroutineScope(Dispatchers.Default).launch {
            val ph = PackageHunter(getApplication()).installedPackages
            liveDataPackageHunter.postValue(ph)
        }
    }

    fun getFilteredPackagesList() {
        CoroutineScope(Dispatchers.IO).launch {

            // Reads the filter value as the remote config instance currently has it, then parses
            // it as JSON into FilterApp.
            val fc = FirebaseRemoteConfig.getInstance().getString("filter")
            val builder = GsonBuilder()
            val gson: Gson = builder.create()
            val filterApp : FilterApp = gson.fromJson(fc, object : TypeToken<FilterApp>() {}.type)
            // Destructuring takes the first component of FilterApp as the list of package names to
            // keep.
            val (filters) = filterApp
            val installed = PackageHunter(getApplication()).installedPackages
            // The result follows the order of the filter, and a package is added once per matching
            // entry, so filters [a, b, a] with a and b installed yield [a, b, a].
            val emitted = arrayListOf<PkgInfo>()
            // Keep the order of the remote filter list, matching each entry against installed packages
            filters.map {f->
                installed.map {ph->
                    if(f == ph.packageName){
                        emitted.add(ph)
                    }
                }
            }
               // The filtered list is held back 2000 ms before observers receive it.
               delay(2000)
           liveDataPackageHunterFiltered.postValue(emitted)

        }

    }


    /**
     * Read-only view of _text for observers.
     */
    val text: LiveData<String> = _text
}
