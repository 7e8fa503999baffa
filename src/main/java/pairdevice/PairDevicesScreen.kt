package pairdevice

import androidx.compose.runtime.Composable
import app.device2.DeviceType
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * This renders SelectDeviceTypeScreen from SelectDeviceTypeViewModel rather than
 * PairDevicesViewModel.
 */
@Composable
internal fun PairDevicesScreen(viewModel: SelectDeviceTypeViewModel = hiltViewModel()) {
    // Delegating with by makes each state change trigger a recomposition.
    val state: SelectDeviceTypeUiState by viewModel.state.collectAsState()
    SelectDeviceTypeScreen(
        state,
        viewModel::onContinueButtonClick,
        // A click on the group card, allowed only while the group type is not chosen, chooses it.
        { viewModel.onSelectDeviceType(DeviceType.GROUP_OF_DEVICES) },
        viewModel::onDeviceIdChanged,
        viewModel::onSelectDeviceType,
        viewModel::onInfoMessageResult
    )
}
