/*
 * Passes the settings UI state, action forwarder and back handler unchanged to
 * SecurityAccessRightsSettingsScaffold and adds nothing of its own.
 */
package inactivity.content

import androidx.compose.runtime.Composable
import app.settings.scaffold.SecurityAccessRightsSettingsScaffold
import app.settings.securityaccess.SecurityAccessRightsSettingsUiState
import app.settings.ui.SecurityActionForwarder
import app.settings.ui.SecuritySettingsBack

@Composable fun DialogLambda(dialogContent: SecurityAccessRightsSettingsUiState, inactivityState: SecurityActionForwarder, onDismiss: SecuritySettingsBack) {
	SecurityAccessRightsSettingsScaffold(dialogContent, inactivityState, onDismiss)
}
