/*
 * Shows a Lottie splash animation, then fades in the app name and opens either Dashboard or Home
 * depending on a stored onboarding flag, finishing itself afterwards. Control runs from the Lottie
 * end callback into openDashboard, whose fade-in end callback does the navigation. At creation it
 * also starts a Remote Config fetch and sends analytics user properties, neither of which the
 * animation waits for. An immediate in-app update check reports non-OK results back through
 * onActivityResult as an analytics event.
 */
package com.rentarel.remove.phomotech.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.rentarel.remove.phomotech.Dashboard
import com.rentarel.remove.phomotech.Home
import com.rentarel.remove.phomotech.R
import com.rentarel.remove.phomotech.analytics.AnlyticsUtils
import com.rentarel.remove.phomotech.base.BaseActivity
import com.rentarel.remove.phomotech.datamanager.PrefConstant
import com.rentarel.remove.phomotech.datamanager.PreferenceHelper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashScreen : BaseActivity() {
    /**
     * Fade-in length in milliseconds for the app name; at 10 the fade is close to instant.
     */
    var shortAnimationDuration = 10
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val splashIconLottie: LottieAnimationView
        setContentView(R.layout.activity_main)
        // The fetch is asynchronous, so code that runs before it completes sees defaults or
        // earlier activated values.
        checkFirebaseRemoteConfig()
        AnlyticsUtils.sendUserProperty(this)
        splashIconLottie = findViewById(R.id.splash_icon)
        splashIconLottie.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Only the animation's end moves the user on; the start, cancel and repeat callbacks
            // do nothing.
            override fun onAnimationEnd(animation: Animator) {
                openDashboard()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })

    }

    private fun openDashboard() {
        // Runs on the main dispatcher because view properties and animations must be touched on
        // the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            val splash_app_name = findViewById<TextView>(R.id.splash_app_name)
            splash_app_name.alpha = 0f
            splash_app_name.visibility = View.VISIBLE
            splash_app_name.animate()
                .translationX(20f)
                .alpha(1f)
                .setDuration(shortAnimationDuration.toLong())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {

                        // Onboarding not yet finished: show the dashboard first
                        if(!PreferenceHelper.getBoolean(this@SplashScreen,PrefConstant.ONBOARDING_DONE,false)) {
                            navigator.navigate(Dashboard)
                        } else {
                            navigator.navigate(Home)
                        }
                        // Finishing removes the splash from the back stack, so pressing back from
                        // the next screen does not return here.
                        finish()
                    }
                })
        }
    }
    private fun checkFirebaseRemoteConfig(){
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        // A minimum fetch interval of 0 means every launch asks the server for fresh values
        // instead of using cached ones.
        FirebaseRemoteConfig.getInstance().fetch(0)
            .addOnCompleteListener(this,
                OnCompleteListener<Void> { task ->
                    if (task.isSuccessful) {
                        // Activation happens only on success, so a failed fetch leaves the
                        // defaults or previously activated values in effect.
                        FirebaseRemoteConfig.getInstance().activate()
                    }
                })
    }

    fun checkIfUpdateAvailable() {
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            // Start the update only once the installed version is at least a week stale
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.clientVersionStalenessDays() != null
                && appUpdateInfo.clientVersionStalenessDays()!! >= 7
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                // The flow's outcome arrives in onActivityResult under MY_REQUEST_CODE.
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    MY_REQUEST_CODE
                )

            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == MY_REQUEST_CODE) {
            // Any non-OK result, including the user declining the update, is logged as a "fail"
            // event, while RESULT_OK logs nothing.
            if (resultCode != Activity.RESULT_OK) {
                AnlyticsUtils.sendBasicEvent(AnlyticsUtils.EventNames.EVENT_AUTO_UPDATE, getTag(), "fail")
            }
        }
        // Super is called for every request code, so results meant for the base activity still
        // reach it.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getTag(): String {
        // This fixed literal is the tag sent with the update-failure event.
        return "javaClass"
    }
}
