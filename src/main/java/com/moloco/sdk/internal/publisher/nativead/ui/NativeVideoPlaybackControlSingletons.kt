/*
 * Keeps a single composable play/pause control in an object, so every caller of the getter gets
 * the same lambda instance. The caller's BoxScope places it at the top-start corner with 4 dp
 * padding. The caller also supplies the current playing flag and the click handler, so the button
 * holds no state of its own, and the white ControlButton switches between the playing and paused
 * drawables.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.moloco.sdk.R
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ControlButton

internal object NativeVideoPlaybackControlSingletons {
    // Play/pause button aligned inside the video box; the icon crossfades with the playing state.
    private val playPauseButton: @Composable BoxScope.(isPlaying: Boolean, onClick: () -> Unit) -> Unit = { isPlaying, onClick ->
        val playbackControlTag = "playback_control_button"
        Crossfade(
            targetState = isPlaying,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(4.dp)
                .semantics {
                    // The same string serves as test tag and content description, so UI tests and
                    // accessibility services both find the control by it.
                    testTag = playbackControlTag
                    contentDescription = playbackControlTag
                }
        ) { playing ->
            ControlButton(
                painterResource(if (playing) R.drawable.playing_icon else R.drawable.paused_icon),
                onClick,
                contentDescription = "play/pause",
                color = Color.White
            )
        }
    }

    fun getPlaybackControlButton() = playPauseButton
}
