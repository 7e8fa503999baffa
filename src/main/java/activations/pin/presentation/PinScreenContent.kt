/*
 * Shows the PIN step by passing the screen state's text and field state to the shared one-field
 * layout, with the PIN title and a number-password keyboard.
 */
package activations.pin.presentation

import activations.ActivationInputContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import app.R

/**
 * The entry of the PIN that activates the device for the company.
 */
@Composable
fun PinScreenContent(
    uiState: PinScreenUiState,
    onPinCodeChange: (String) -> Unit,
    onConfirmPin: () -> Unit,
    onNavigateUp: () -> Unit,
) {
    // No leading content is given, so the field sits at the top of the column.
    ActivationInputContent(
        title = stringResource(R.string.activations_pin_title),
        value = uiState.inputFieldValue,
        state = uiState.inputFieldUiState,
        onValueChange = onPinCodeChange,
        onConfirm = onConfirmPin,
        onNavigateUp = onNavigateUp,
        keyboardType = KeyboardType.NumberPassword,
    )
}
