/*
 * Builds the screen's top-bar actions as two icon buttons in a row, each running one of the given
 * callbacks.
 */
package gallatro

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.cashier3.TopAppBarButton
import app.imageloader.ImageSource

/**
 * Returns a RowScope lambda instead of drawing, so it can be passed as a slot.
 */
fun gallaTroTopBarActions(onPrimaryClick: () -> Unit, onSecondaryClick: () -> Unit): @Composable RowScope.() -> Unit =
    {
        TopAppBarButton(
            onClick = onPrimaryClick,
            icon = ImageSource.Factory.fromResId(2131165457),
        )
        TopAppBarButton(
            onClick = onSecondaryClick,
            icon = ImageSource.Factory.fromResId(2131165444),
        )
    }
