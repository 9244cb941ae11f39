/*
 * Turns a Custom Tabs navigation callback code into a NavigationEvent, attaching the URL read from
 * the callback's extras. The result is null when the code is not one of the six handled constants,
 * so callers must handle null.
 */
package com.privonor.android.payments.ui.utils

import android.os.Bundle
import android.util.Log
import androidx.browser.customtabs.CustomTabsCallback

internal object CustomTabsUtils {
    private const val LOG_TAG = "CustomTabsUtils"

    fun convertToNavigationEvent(customTabsNavigationEvent: Int,
                                 extras: Bundle?): NavigationEvent? {
        var navigationEvent: NavigationEvent? = null
        Log.d(LOG_TAG, "convertToNavigationEvent: '$customTabsNavigationEvent'")

        // A null bundle or a missing key gives a null url. The event is still built in that case,
        // with a null URL.
        val url = extras?.getString("android.support.customtabs.extra.URL")
        Log.d(LOG_TAG, "Event URL: ${url ?: "n/a"}")

        // Each handled constant maps to exactly one NavigationEvent subtype. For example,
        // NAVIGATION_FINISHED becomes LoadingFinished(url).
        when (customTabsNavigationEvent) {
            CustomTabsCallback.NAVIGATION_STARTED ->
                navigationEvent = NavigationEvent.LoadingStarted(url)
            CustomTabsCallback.NAVIGATION_FINISHED ->
                navigationEvent = NavigationEvent.LoadingFinished(url)
            CustomTabsCallback.NAVIGATION_FAILED ->
                navigationEvent = NavigationEvent.LoadingFailed(url)
            CustomTabsCallback.NAVIGATION_ABORTED ->
                navigationEvent = NavigationEvent.LoadingAborted(url)
            CustomTabsCallback.TAB_SHOWN ->
                navigationEvent = NavigationEvent.Shown(url)
            CustomTabsCallback.TAB_HIDDEN ->
                navigationEvent = NavigationEvent.Hidden(url)
            else ->
                Log.w(LOG_TAG, "Encountered an unknown custom tabs navigation event: $customTabsNavigationEvent")
        }

        // Stays null only through the else branch, which logs a warning instead of throwing.
        return navigationEvent
    }
}
