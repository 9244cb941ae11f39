package com.moloco.sdk.internal.publisher.nativead.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.VideoViewLifecycleOwner
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.Watermark
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ViewVisibilityTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.VastAdController
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.ClickListeners
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastAdRenderer
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.playbackControl
import androidx.compose.ui.graphics.Color

/**
 * View component that contains VAST Video content.
 *
 * @param context Context required for rendering on screen.
 * @param vastAdController Vast Ad Controller with logic that manages VAST Videos.
 * @param watermark [Watermark] that contains watermark.
 * @param onClick Callback to be executed once NativeAd is clicked.
 */
internal class NativeAdVideoContainer(
    context: Context,
    private val vastAdController: VastAdController,
    viewVisibilityTracker: ViewVisibilityTracker,
    private val viewLifecycleOwner: VideoViewLifecycleOwner,
    watermark: Watermark,
    onClick: (() -> Unit)?
) : FrameLayout(context) {

    /**
     * Set during init; null after detachVideoView.
     */
    var videoView: ComposeView?

    init {
        // Main View
        val composeView = ComposeViewWrapper.createComposeView(context) { modifier ->
            watermark.Overlay {
                // The same onClick is passed for all three click listeners, so they all do the
                // same thing.
                VastAdRenderer(
                    vastAdController,
                    modifier,
                    Color.Black,
                    nativeVideoOverlay(),
                    null,
                    null,
                    null,
                    ClickListeners(onClick, onClick, onClick),
                    null,
                    playbackControl = playbackControl(playbackControlButton()),
                    viewVisibilityTracker = viewVisibilityTracker,
                )
            }
        }

        // The video fills the whole container.
        addView(composeView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        )
        videoView = composeView
    }

    /**
     * Call when the View is ready to Release all resources.
     * Note: A [release] call will release the Ad.
     */
    fun release() {
        // The controller is destroyed before the view is detached; afterwards this container holds
        // no video view.
        vastAdController.destroy()
        detachVideoView()
    }

    /**
     * Note: A detachVideoView call won't release the Ad.
     */
    fun detachVideoView() {
        // Views are removed before the composition is disposed. Because of the null check,
        // repeated calls only remove views and skip the dispose.
        removeAllViews()
        videoView?.disposeComposition()
        videoView = null
    }

    /**
     * Attach, detach and focus changes are sent to the lifecycle owner after the framework's own
     * handling, with this container passed as the view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        MolocoLogger.info("VideoContainer", "onAttachedToWindow")
        viewLifecycleOwner.onAttachedToWindow(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MolocoLogger.info("VideoContainer", "onDetachedFromWindow")
        viewLifecycleOwner.onDetachedFromWindow(this)
    }

    /**
     * Focus loss is reported separately from detach, so the lifecycle owner can react while the
     * view stays attached.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        when (hasWindowFocus) {
            true -> viewLifecycleOwner.onWindowFocusGained(this)
            false -> viewLifecycleOwner.onWindowFocusLost(this)
        }
    }
}
