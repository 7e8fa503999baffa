/*
 * Lays out a PIN entry card: a dialog with the shared text lambda, dots for progress, an optional
 * error line and an on-screen keyboard. The card holds no state of its own. It reads only the
 * state passed in and sends every user input out through onEvent as a PinDialogAction. Hardware
 * keys and the keyboard panel both feed the same HandleKeyEvent action.
 */
package settings.pin.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.dimens.LocalDimensions
import app.ui.dialog.showDialog
import ui.error.ErrorMessage
import app.indicator.DotIndicator
import app.keyboard.HiddenMode
import app.keyboard.KeyboardPanel
import app.keyboard.onPreviewKey
import app.textfield.ErrorMessageText
import androidx.compose.material.Card
import app.ui.components.PreviewSmallSpacing
import app.ui.components.PreviewTinySpacing
import settings.pin.dialog.PinDialogAction
import settings.pin.dialog.SettingsPinDialogUiState
import ui.dividers.PaddedBox
import ui.resources.StringResource

@Composable
internal fun PinInputCard(
    state: SettingsPinDialogUiState,
    onEvent: (PinDialogAction) -> Unit,
) {
    Card(
        modifier = Modifier
            .onPreviewKey { keyEvent ->
                onEvent(PinDialogAction.HandleKeyEvent(keyEvent ?: return@onPreviewKey true))
                // Every key that arrives here is reported as handled, whether or not it was null.
                return@onPreviewKey true
            },
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // There is no confirm action, so dismissal is the only way to close this dialog.
            showDialog(
                onDismiss = { onEvent(PinDialogAction.Dismiss) },
                content = ComposableSingletons.pinTextLambda
            )

            PreviewTinySpacing()
            PaddedBox()
            PreviewSmallSpacing()
            // Fills one dot for each entered character out of the expected length. For example,
            // input "12" with correctPinLength 4 shows 2 of 4 dots.
            DotIndicator(
                selected = state.inputPin.length,
                count = state.correctPinLength,
            )
            PreviewTinySpacing()
            // The error line shows only while invalidPin is true.
            if(state.invalidPin) {
                ErrorMessageText(ErrorMessage(StringResource(resId = 2131756599)))
            }
            PreviewSmallSpacing()
            // Taps here go through the same HandleKeyEvent path as hardware keys, so the handler
            // sees a single stream of input.
            KeyboardPanel(
                onKeyEvent = { keyEvent -> onEvent(PinDialogAction.HandleKeyEvent(keyEvent)) },
                modifier = Modifier.padding(LocalDimensions.current.screenPadding),
                mode = HiddenMode
            )
        }
    }
}
