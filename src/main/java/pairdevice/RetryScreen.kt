/*
 * Connects the pairing view model to PairDevicesScaffold, recollecting its state on each change
 * and passing on the retry and change-number handlers.
 */
package pairdevice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun RetryScreen(viewModel: PairDevicesViewModel = hiltViewModel()) {
    val state = viewModel.readonlyState.collectAsState().value
    PairDevicesScaffold(
        state,
        viewModel::onRetryButtonClick,
        viewModel::onUpdateSecondaryDeviceSerialNumberButtonClick
    )
}
