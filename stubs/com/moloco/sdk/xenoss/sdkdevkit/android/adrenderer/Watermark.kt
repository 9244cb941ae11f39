// Stand-in for the Moloco SDK's Watermark (not served by any registry).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A faint tint of the given ARGB colour laid over the ad's content. */
open class Watermark(private val argb: Int) {
    @Composable
    fun Overlay(content: @Composable () -> Unit) {
        Box {
            content()
            Box(Modifier.matchParentSize().background(Color(argb)))
        }
    }

    fun applyTo(view: View) {
        val tint = ColorDrawable(argb)
        view.overlay.add(tint)
        view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> tint.setBounds(0, 0, v.width, v.height) }
    }
}
