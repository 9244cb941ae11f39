// Stand-in for the Moloco SDK's ServiceLocator (not served by any registry).
package com.moloco.sdk.service_locator

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler

object ServiceLocator {
    object LinkHandlerModule {
        private val handler = object : ExternalLinkHandler {}

        fun externalLinkHandler(): ExternalLinkHandler = handler
    }
}
