package layout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Covers the whole area with a dimmed scrim, under an overlay drawn above the screen. */
fun Modifier.overlayBackground(): Modifier = fillMaxSize().background(Color.Black.copy(alpha = 0.5f))

/** An overlay's modifier: the scrim, taking every touch so that nothing under it reacts. */
@Composable
fun rememberOverlayModifier(): Modifier {
    val interactionSource = remember { MutableInteractionSource() }
    return Modifier.overlayBackground().clickable(interactionSource, indication = null) {}
}
