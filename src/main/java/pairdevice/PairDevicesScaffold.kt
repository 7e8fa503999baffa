package pairdevice

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable

/**
 * The pairing screen: [PairDevicesBodyContent] for the pairing state, with its retry and
 * update-serial-number actions.
 */
@Composable
fun PairDevicesScaffold(
    state: PairDeviceState,
    onRetryClick: () -> Unit,
    onUpdateSecondaryClick: () -> Unit,
) {
    Scaffold { innerPadding ->
        PairDevicesBodyContent(state, onRetryClick, onUpdateSecondaryClick)(innerPadding)
    }
}
