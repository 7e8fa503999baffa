/*
 * Builds the closure and payment settings UI state from three settings store flows.
 */
package app.settings

import app.compose.stateInWhileSubscribed
import app.settings4.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

class ClosuresPaymentsSettingsVmDelegateImpl (
    scope: CoroutineScope,
    val settingsDeps: SettingsStore,
) {
    val closuresPaymentsSettingsState = combine(
        settingsDeps.observeDefaultView(),
        settingsDeps.observeToken(),
        settingsDeps.observeNotificationChannel(),
    ) {
            // Any emission rebuilds the state from all three latest values, passed by position, so
            // the order of the flows must match the order of the constructor parameters.
            selectedNorroRelMode, drawerAccumulationEnabled, selectedAutomaticDrawerWithdrawalEnabledOptions ->
        ClosuresPaymentsSettingsUiState(selectedNorroRelMode, drawerAccumulationEnabled, selectedAutomaticDrawerWithdrawalEnabledOptions)
    } .stateInWhileSubscribed(scope, ClosuresPaymentsSettingsUiState())
}
