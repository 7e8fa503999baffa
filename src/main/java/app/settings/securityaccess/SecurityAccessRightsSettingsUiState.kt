/*
 * Screen state for automatic logout: the chosen option, DISABLED by default, and the minutes text,
 * empty by default.
 */
package app.settings.securityaccess

import androidx.compose.ui.text.input.TextFieldValue

data class SecurityAccessRightsSettingsUiState(
    val selectedOption: TimeoutOption = TimeoutOption.DISABLED,
    val logoutTimeoutMinutes: TextFieldValue = TextFieldValue(""),
)
