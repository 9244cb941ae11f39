// Stand-in for the Moloco SDK's VastAdController (not served by any registry).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad

interface VastAdController {
    fun destroy()
}
