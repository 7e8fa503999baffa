package peripheralsroute

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.settings.compose.TopBarWithNavigation
import app.settings.peripherals.PeripheralsSettingsUiState
import app.settings.ui.PeripheralsActionForwarder
import app.settings.ui.PeripheralsSettingsBack
import settings.ui.ContentLambda

/**
 * The peripherals settings on a screen of their own: a top bar with their title, whose back click
 * runs [onBack], over the settings ([ContentLambda]).
 */
@Composable
fun PeripheralsSettingsRoute(
    uiState: PeripheralsSettingsUiState,
    onEvent: PeripheralsActionForwarder,
    onBack: PeripheralsSettingsBack,
) {
    Scaffold(topBar = { TopBarWithNavigation(title = stringResource(R.string.peripherals), onNavigateUp = onBack) }) {
        ContentLambda(uiState, onEvent)(it)
    }
}
