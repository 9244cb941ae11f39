// Stand-in for the Moloco SDK's VideoViewLifecycleOwner (not served by any registry).
package com.moloco.sdk.internal

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/** The video view's lifecycle: started while attached, resumed while its window has focus. */
open class VideoViewLifecycleOwner : LifecycleOwner {
    private val registry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = registry

    open fun onAttachedToWindow(view: View) {
        registry.currentState = Lifecycle.State.STARTED
    }

    open fun onDetachedFromWindow(view: View) {
        registry.currentState = Lifecycle.State.CREATED
    }

    open fun onWindowFocusGained(view: View) {
        registry.currentState = Lifecycle.State.RESUMED
    }

    open fun onWindowFocusLost(view: View) {
        registry.currentState = Lifecycle.State.STARTED
    }
}
