package phonenumber.ui

import activations.ActivationInputContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import app.R
import app.provider.articles.Country

/**
 * The entry of the phone number that the activation request goes to, after the calling code
 * picked from the countries.
 */
@Composable
fun PhoneNumberScreenContent(
    uiState: PhoneNumberScreenUiState,
    onPhoneNumberChange: (String) -> Unit,
    onConfirmPhoneNumber: () -> Unit,
    onNavigateUp: () -> Unit,
    onCallingCodeCountrySelected: (Country) -> Unit,
) {
    ActivationInputContent(
        title = stringResource(R.string.activations_phone_number_title),
        value = uiState.inputFieldValue,
        state = uiState.inputFieldUiState,
        onValueChange = onPhoneNumberChange,
        onConfirm = onConfirmPhoneNumber,
        onNavigateUp = onNavigateUp,
        keyboardType = KeyboardType.Phone,
        leading = { PhoneNumberContentLambda(uiState, onCallingCodeCountrySelected)() },
    )
}
