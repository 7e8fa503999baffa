/*
 * Shows SecurityAccessRightsSettingsScreen with the given state and action forwarder inside two
 * layers of padding: the caller's innerPadding on the outside, then the medium spacing inside it.
 */
package inactivity.content

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.dimens.LocalSpacing
import app.settings.securityaccess.SecurityAccessRightsSettingsScreen
import app.settings.securityaccess.SecurityAccessRightsSettingsUiState
import app.settings.ui.SecurityActionForwarder

@Composable fun PaddedDialogLambda(innerPadding: PaddingValues, dialogContent: SecurityAccessRightsSettingsUiState, inactivityState: SecurityActionForwarder){
	// Padding modifiers add up, so each edge gets its innerPadding value plus medium.
	val modifier = Modifier
			.padding(innerPadding)
			.padding(LocalSpacing.current.medium)
	SecurityAccessRightsSettingsScreen(dialogContent, inactivityState, modifier)
}
