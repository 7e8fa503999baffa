/*
 * Fills the shared activation input screen with the registration number title, the field's text
 * and state from the UI state, and the caller's change, confirm and back callbacks.
 */
package registrationnumber.presentation

import activations.ActivationInputContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

/**
 * The entry of the company's registration number.
 */
@Composable
fun RegistrationNumberContent(
    uiState: RegistrationNumberScreenUiState,
    onRegistrationNumberChange: (String) -> Unit,
    onConfirmRegistrationNumber: () -> Unit,
    onNavigateUp: () -> Unit,
) {
    // No keyboardType or leading content is passed, so the shared screen's defaults apply.
    ActivationInputContent(
        title = stringResource(R.string.activations_registration_number_title),
        value = uiState.inputFieldValue,
        state = uiState.inputFieldUiState,
        onValueChange = onRegistrationNumberChange,
        onConfirm = onConfirmRegistrationNumber,
        onNavigateUp = onNavigateUp,
    )
}
