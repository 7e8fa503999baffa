/*
 * Shows the PIN entry card from the view model's state and sends every card event back to the view
 * model's onAction.
 */
package settings.pin.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.compose.ObserveLifecycle
import settings.pin.ui.PinInputCard

@Composable
internal fun SettingsPinDialog() {
    val viewModel = hiltViewModel<SettingsPinDialogViewModel>()
    
    ObserveLifecycle(
        viewModel = viewModel,
        lifecycleOwner = LocalLifecycleOwner.current
    )
    
    // Collection pauses while the lifecycle is below STARTED, so state changes are not drawn while
    // the dialog is in the background.
    val uiState by viewModel.state.collectAsStateWithLifecycle()
    
    PinInputCard(
        state = uiState,
        onEvent = viewModel::onAction
    )
}
