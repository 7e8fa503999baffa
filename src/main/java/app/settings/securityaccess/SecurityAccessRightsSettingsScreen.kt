/*
 * Shows the security access settings as a lazy column with one item, the automatic-logout
 * controls. It passes them the current option and minutes text from state. It turns each of their
 * two callbacks into a SetOption or SetTimeout event and hands it to the caller's onEvent.
 */
package app.settings.securityaccess

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing
import app.settings.logout.AutomaticLogoutContent
import app.ui.deviceinfo.fillScreen

@Composable
fun Content(
    state: SecurityAccessRightsSettingsUiState,
    onEvent: (SecurityAccessRightsSettingsEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The gap between items is read from the LocalSpacing composition local at composition time.
    LazyColumn(
        modifier = modifier.fillScreen(),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium)
    ) {
        item {
            // The arguments are positional, so reordering them would swap which value or callback
            // each parameter receives.
            AutomaticLogoutContent(
                state.selectedOption,
                state.logoutTimeoutMinutes,
                { option -> onEvent(SecurityAccessRightsSettingsEvent.SetOption(option)) },
                { textFieldValue -> onEvent(SecurityAccessRightsSettingsEvent.SetTimeout(textFieldValue)) },
            )
        }
    }
}
