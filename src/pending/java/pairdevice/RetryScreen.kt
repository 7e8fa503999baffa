package pairdevice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun RetryScreen(viewModel: PairDevicesViewModel = viewModel()) {
    // Reading value during composition makes the screen recompose on every state change.
    val state = viewModel.readonlyState.collectAsState().value
    PairDevicesScaffold(
        state,
        viewModel::onRetryButtonClick,
        viewModel::onUpdateSecondaryDeviceSerialNumberButtonClick
    )
}
