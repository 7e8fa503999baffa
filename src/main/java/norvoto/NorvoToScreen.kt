package norvoto

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import app.dimens.LocalSpacing
import app.kiosk.ui.Screen
import app.variable.ui.NorvoToUiState

/**
 * Screen layout for the variable symbol input screen.
 *
 * The input content is placed in a [ConstraintLayout] that fills the screen width and is padded
 * horizontally by the theme spacing.
 *
 * @param state The current [NorvoToUiState] to render.
 * @param callbacks Handlers passed on to the input content.
 * @param screenOptions Options passed on to the surrounding [Screen].
 */
@Composable
internal fun NorvoToScreen(
    state: NorvoToUiState,
    callbacks: NorvoToCallbacks,
    screenOptions: NorvoToScreenOptions,
) {
    // The screen options go to the surrounding Screen, and everything below is drawn as its
    // content.
    Screen(screenOptions) {
        // Padding comes before fillMaxWidth, so the layout fills whatever width is left inside the
        // horizontal theme spacing.
        ConstraintLayout(
            modifier = Modifier
                .padding(horizontal = LocalSpacing.current.custom.kioskKeyboardSpacing.inputHorizontalSpacing)
                .fillMaxWidth(),
        ) {
            // The state and callbacks are passed to the content as received.
            NorvoToContent(
                state = state,
                callbacks = callbacks,
            )
        }
    }
}
