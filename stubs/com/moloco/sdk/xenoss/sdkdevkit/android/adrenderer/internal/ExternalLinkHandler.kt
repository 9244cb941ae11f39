// Stand-in for the Moloco SDK's ExternalLinkHandler (not served by any registry): a type only.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

interface ExternalLinkHandler
