package settings.ui

import androidx.compose.runtime.Composable
import app.settings.peripherals.PeripheralsSettingsUiState
import app.settings.ui.PeripheralsActionForwarder
import app.settings.ui.PeripheralsSettingsBack
import peripheralsroute.PeripheralsSettingsRoute

// Re-invokes the settings route with the arguments it was first called with.
class ScreenContentLambda (
    private val uiState: PeripheralsSettingsUiState,
    private val onEvent: PeripheralsActionForwarder,
    private val onAction: PeripheralsSettingsBack,
) {

    /**
     * Takes no arguments; uiState is fixed at construction, so a changed state needs a new
     * instance.
     */
    @Composable
    operator fun invoke() {
        PeripheralsSettingsRoute(uiState, onEvent, onAction)
    }

}
