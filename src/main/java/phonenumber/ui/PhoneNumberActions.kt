package phonenumber.ui

import androidx.lifecycle.viewModelScope
import app.provider.articles.Country
import app.textfield.UiState
import kotlinx.coroutines.launch

/**
 * An edit of the number drops an earlier error or result.
 */
fun PhoneNumberScreenViewModel.onPhoneNumberChange(value: String) {
    phoneNumberInput.value = value
    activationStatus.value = UiState.LoadingState
}

/**
 * Sends the activation request for the number as it stands, with the picked calling code.
 */
fun PhoneNumberScreenViewModel.onConfirmPhoneNumber() {
    viewModelScope.launch { initActivation() }
}

fun PhoneNumberScreenViewModel.onSelectedCallingCodeCountry(country: Country) {
    selectedCountry.value = country
}
