package norvoto

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.compose.ObserveLifecycle
import app.nav.result.NavResultListener

/**
 * The payment kiosk's variable-symbol destination: [NorvoToScreen] bound to its view model,
 * whose lifecycle runs the inactivity timer.
 */
@Composable
fun NorvoToScreenWithViewModel(viewModel: NorvoToViewModel = hiltViewModel()) {
    ObserveLifecycle(viewModel = viewModel, lifecycleOwner = LocalLifecycleOwner.current)
    // The symbol that the QR scan hands back on this entry.
    NavResultListener<String>("qr_scan_variable_symbol_result_key") { viewModel.onAction(NorvoToAction.OnQrScanResult(it)) }
    val state by viewModel.state.collectAsStateWithLifecycle()
    NorvoToScreen(
        state = state,
        callbacks = NorvoToCallbacks(viewModel::onAction),
        screenOptions = NorvoToScreenOptions(
            onBackButtonClick = { viewModel.onAction(NorvoToAction.NavigateBack) },
            onInactivity = viewModel::startInactivityTimer,
        ),
    )
}
