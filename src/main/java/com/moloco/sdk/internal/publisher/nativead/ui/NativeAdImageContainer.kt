package com.moloco.sdk.internal.publisher.nativead.ui

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.moloco.sdk.service_locator.ServiceLocator
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.Watermark
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ButtonTracker
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.ExternalLinkButton
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.createButtonTracker

/**
 * View component that contains NativeAd's main image component and relative layout of other internal components.
 *
 * @param context Context required for rendering on screen.
 * @param imageUri Uri of the image to render on the screen.
 * @param watermark [Watermark] container for Watermark.
 * @param onClick Callback to be executed once NativeAd is clicked.
 * @param externalLinkHandler [ExternalLinkHandler] container for External Link.
 */
internal class NativeAdImageContainer(
    context: Context,
    imageUri: Uri,
    watermark: Watermark,
    onClick: (() -> Unit)?,
    externalLinkHandler: ExternalLinkHandler = ServiceLocator.LinkHandlerModule.externalLinkHandler(),
    buttonTracker: ButtonTracker = createButtonTracker()
) : RelativeLayout(context) {
    init {
        // The image fills the whole layout, so any tap outside the link button lands on it.
        val imageView = ImageView(context).apply {
            setImageURI(imageUri)
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The listener is installed even when onClick is null; taps then do nothing.
            setOnClickListener {
                onClick?.invoke()
            }
        }

        // Pinned to the bottom-start corner, over the image.
        val externalLinkButton = ExternalLinkButton(externalLinkHandler, context).apply {
            val externalLinkButtonParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(ALIGN_PARENT_BOTTOM)
                addRule(ALIGN_PARENT_START)
            }
            // These padding values are raw pixels, not dp, so the visual gap varies with screen
            // density.
            setPadding(16, 0, 0, 16)

            // The tracker learns of the button only once it has rendered, not when it is created.
            setOnButtonRenderedListener { button ->
                buttonTracker.onButtonRendered(button)
            }
            layoutParams = externalLinkButtonParams
        }

        // The watermark goes on the image view only, not on the link button.
        watermark.applyTo(imageView)

        // The image is added first so the link button, added later, is drawn on top of it.
        addView(imageView)
        addView(externalLinkButton)
    }
}
