// Stand-in for the Moloco SDK's ButtonTracker and createButtonTracker (not served by any registry).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui

import android.view.View
import com.moloco.sdk.internal.MolocoLogger

fun interface ButtonTracker {
    fun onButtonRendered(button: View)
}

fun createButtonTracker(): ButtonTracker = ButtonTracker { button ->
    MolocoLogger.info("ButtonTracker", "rendered ${button.javaClass.simpleName} ${button.width}x${button.height}")
}
