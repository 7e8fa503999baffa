/*
 * Draws a full-screen dimmed overlay with a spinner and a line of text under it. The text is
 * chosen through the sealed LoadingText type, and the default is the loading string resource.
 */
package app.ui.loading

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.R
import app.dimens.LocalSpacing

/** The text under a loading overlay's spinner. */
sealed interface LoadingText {
    /**
     * The text given as a string resource id, resolved when the overlay is drawn.
     */
    data class Resource(@StringRes val id: Int) : LoadingText
}

/**
 * Used when the caller passes no message.
 */
val defaultLoadingText: LoadingText = LoadingText.Resource(R.string.loading)

/** A spinner with its text over the whole screen, on a dimmed background that covers what is below. */
@Composable
fun LoadingOverlay(message: LoadingText = defaultLoadingText, modifier: Modifier = Modifier) {
    // Black at 0.4 alpha dims the screen below, and spacedBy with CenterVertically centres the
    // spinner and text as a group with a medium gap.
    Column(
        modifier = modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator()
        // The when is exhaustive over the sealed type, so any new LoadingText subtype must add a
        // branch here.
        when (message) {
            is LoadingText.Resource -> Text(stringResource(message.id), color = Color.White)
        }
    }
}
