// Stand-in for the Moloco SDK's nativeVideoOverlay and playbackControlButton (not served by any registry).
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.BoxContent

/** The "Ad" badge drawn over a native video. */
internal fun nativeVideoOverlay(): BoxContent = {
    Text("Ad", Modifier.align(Alignment.TopEnd).padding(4.dp), color = Color.White)
}

internal fun playbackControlButton() = NativeVideoPlaybackControlSingletons.getPlaybackControlButton()
