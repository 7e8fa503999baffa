/*
 * Entry composable for the phone number screen. It collects the view model's state with lifecycle
 * awareness and passes that state to the content composable, along with view model method
 * references for input, confirmation, navigation and calling-code choice.
 */
package phonenumber.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun PhoneNumberScreen(
    viewModel: PhoneNumberScreenViewModel = hiltViewModel(),
) {
    // Collection runs only while the lifecycle is at least STARTED, and each new emission
    // recomposes the screen.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    PhoneNumberScreenContent(
        uiState = uiState,
        onPhoneNumberChange = viewModel::onPhoneNumberChange,
        onConfirmPhoneNumber = viewModel::onConfirmPhoneNumber,
        onNavigateUp = viewModel::onNavigateUp,
        onCallingCodeCountrySelected = viewModel::onSelectedCallingCodeCountry
    )
}
