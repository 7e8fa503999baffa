/*
 * Binds the PIN screen to its Hilt-provided view model and passes its state and callbacks to
 * PinScreenContent.
 */
package activations.pin.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun PinScreen(viewModel: PinScreenViewModel = hiltViewModel()) {
  // Collection pauses while the lifecycle is below STARTED.
  val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()

  PinScreenContent(uiState, viewModel::onPinCodeChange, ConfirmPinReference(viewModel),
    NavigateUpReference(viewModel))
}
