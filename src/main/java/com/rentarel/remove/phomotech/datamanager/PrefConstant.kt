/*
 * Key strings for values kept through PreferenceHelper; BasePackageFragment reads and writes
 * FEEDBACK_COUNT to pace its rate prompt.
 */
package com.rentarel.remove.phomotech.datamanager

object PrefConstant {

    const val ONBOARDING_DONE = "onboardingdone"
    const val SHOW_SYSTEM_APP_SELECTOR_POSITION = "systemAppSelectorPosition"
    const val SORT_BY_SELECTOR_POSITION = "sortBySelectorPosition"
    const val FEEDBACK_COUNT = "feedbackCount"
    const val IS_DISCLAIMER_SHOWN = "isdisclaimershown"
}
