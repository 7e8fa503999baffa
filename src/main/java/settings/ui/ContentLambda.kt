/*
 * Holds the peripherals settings state and event forwarder and renders the settings screen when
 * invoked with inner padding.
 */
package settings.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing
import app.settings.peripherals.PeripheralsSettingsScreen
import app.settings.peripherals.PeripheralsSettingsUiState
import app.settings.ui.PeripheralsActionForwarder

class ContentLambda (
    private val uiState: PeripheralsSettingsUiState,
    private val onEvent: PeripheralsActionForwarder,
) {

    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // The inner padding is applied first and the medium spacing is added inside it, so an
        // inner padding of 16dp plus a medium spacing of 8dp places the content 24dp in.
        val modifier = Modifier
            .padding(innerPadding)
            .padding(LocalSpacing.current.medium)
        PeripheralsSettingsScreen(uiState, onEvent, modifier)
    }

}
