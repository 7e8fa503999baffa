package pairdevice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * This renders SelectDeviceTypeScreen from SelectDeviceTypeViewModel rather than
 * PairDevicesViewModel.
 */
@Composable
internal fun PairDevicesScreen(viewModel: SelectDeviceTypeViewModel = viewModel()) {
    // Delegating with by makes each state change trigger a recomposition.
    val state: SelectDeviceTypeState by viewModel.state.collectAsState()
    SelectDeviceTypeScreen(
        state,
        viewModel::onContinueButtonClick,
        viewModel::onDisabledOverlayClick,
        viewModel::onDeviceIdChanged,
        viewModel::onSelectDeviceType,
        viewModel::onInfoMessageResult
    )
}
