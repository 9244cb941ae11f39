// Stand-in for the Moloco SDK's VAST renderer composable, ClickListeners and playbackControl
// (not served by any registry).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdController

typealias BoxContent = @Composable BoxScope.() -> Unit

class ClickListeners(val onAdClick: (() -> Unit)?, val onCtaClick: (() -> Unit)?, val onCompanionClick: (() -> Unit)?)

class PlaybackControl(val button: @Composable BoxScope.(isPlaying: Boolean, onClick: () -> Unit) -> Unit)

fun playbackControl(button: @Composable BoxScope.(isPlaying: Boolean, onClick: () -> Unit) -> Unit) = PlaybackControl(button)

/** Draws the ad area: background, overlay, the optional parts, and the play/pause control. */
@Composable
fun VastAdRenderer(
    adController: VastAdController,
    modifier: Modifier,
    backgroundColor: Color,
    overlay: BoxContent?,
    skipButton: BoxContent?,
    closeButton: BoxContent?,
    ctaButton: BoxContent?,
    clickListeners: ClickListeners,
    progressBar: BoxContent?,
    playbackControl: PlaybackControl?,
    viewVisibilityTracker: ViewVisibilityTracker,
) {
    var playing by remember { mutableStateOf(true) }
    Box(modifier.background(backgroundColor).clickable { clickListeners.onAdClick?.invoke() }) {
        overlay?.invoke(this)
        skipButton?.invoke(this)
        closeButton?.invoke(this)
        ctaButton?.invoke(this)
        progressBar?.invoke(this)
        playbackControl?.button?.invoke(this, playing) { playing = !playing }
    }
}
