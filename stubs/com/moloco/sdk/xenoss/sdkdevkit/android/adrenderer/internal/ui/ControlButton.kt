// Stand-in for the Moloco SDK's ControlButton composable (not served by any registry).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

@Composable
fun ControlButton(painter: Painter, onClick: () -> Unit, contentDescription: String?, color: Color) {
    Image(painter, contentDescription, Modifier.size(40.dp).clickable(onClick = onClick), colorFilter = ColorFilter.tint(color))
}
