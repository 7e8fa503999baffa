/*
 * Keeps the timeout option and the minutes text in two mutable flows. It merges them into one
 * read-only UI state flow that lives in the given scope.
 */
package app.settings.securityaccess

import androidx.compose.ui.text.input.TextFieldValue
import app.compose.stateInWhileSubscribed
import app.settings4.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

class SecurityAccessRightsSettingsVmDelegateImpl(
    scope: CoroutineScope,
    internal val settingsStore: SettingsStore,
) {

    /**
     * Both flows start at the same values as the UiState defaults, so the initial state and the
     * first combined emission agree. The internal modifier lets code in the module update them.
     */
    internal val optionState = MutableStateFlow(TimeoutOption.DISABLED)
    internal val timeoutState = MutableStateFlow(TextFieldValue(""))

    /**
     * combine emits a new UiState whenever either flow changes.
     */
    val securityAccessRightsSettingsState = combine(
        optionState,
        timeoutState
    ) { option, timeout ->
        SecurityAccessRightsSettingsUiState(option, timeout)
    }.stateInWhileSubscribed(
        scope,
        SecurityAccessRightsSettingsUiState()
    )

}
