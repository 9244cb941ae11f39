/*
 * Models the six Custom Tabs navigation states as data classes that each hold a nullable URL.
 * Because the interface is sealed, a `when` over them can be exhaustive.
 */
package com.privonor.android.payments.ui.utils

sealed interface NavigationEvent {
    data class LoadingStarted(val url: String?) : NavigationEvent
    data class LoadingFinished(val url: String?) : NavigationEvent
    data class LoadingFailed(val url: String?) : NavigationEvent
    data class LoadingAborted(val url: String?) : NavigationEvent
    data class Shown(val url: String?) : NavigationEvent
    data class Hidden(val url: String?) : NavigationEvent
}
