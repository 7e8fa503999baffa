package norvoto

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.compose.ObserveLifecycle

/**
 * The payment kiosk's variable-symbol destination: [NorvoToScreen] bound to its view model,
 * whose lifecycle runs the inactivity timer.
 */
@Composable
fun NorvoToScreenWithViewModel(viewModel: NorvoToViewModel = hiltViewModel()) {
    ObserveLifecycle(viewModel = viewModel, lifecycleOwner = LocalLifecycleOwner.current)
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
