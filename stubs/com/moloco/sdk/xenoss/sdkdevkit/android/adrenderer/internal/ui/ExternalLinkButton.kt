// Stand-in for the Moloco SDK's ExternalLinkButton (not served by any registry).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler

/** A small "Ad info" button; tells its listener once, after its first layout. */
class ExternalLinkButton(val externalLinkHandler: ExternalLinkHandler, context: Context) : TextView(context) {
    private var onButtonRendered: ((View) -> Unit)? = null
    private var rendered = false

    init {
        text = "Ad info"
    }

    fun setOnButtonRenderedListener(listener: (View) -> Unit) {
        onButtonRendered = listener
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!rendered) {
            rendered = true
            onButtonRendered?.invoke(this)
        }
    }
}
