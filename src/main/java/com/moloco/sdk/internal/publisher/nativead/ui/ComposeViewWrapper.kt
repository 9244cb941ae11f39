/*
 * Builds a ComposeView hosting caller-supplied Compose content inside a MaterialTheme.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView

internal object ComposeViewWrapper {
    fun createComposeView(
        context: Context,
        content: @Composable (modifier: Modifier) -> Unit
    ) = ComposeView(context).apply {
        setContent {
            MaterialTheme {
                // Content gets a fill-max-size modifier, so it fills whatever size the host
                // ComposeView is given.
                content(Modifier.fillMaxSize())
            }
        }
    }
}
