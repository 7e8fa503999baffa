/*
 * Builds the sale settings screen state from three settings flows and exposes it as a StateFlow in
 * the given scope.
 */
package sale.settings.presentation

import app.compose.stateInWhileSubscribed
import app.settings4.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine

/** Combines the sale-related settings into a [SaleSettingsUiState]. */
internal class SaleSettingsVmDelegateImpl(
    private val scope: CoroutineScope,
    internal val settingsRepository: SettingsStore,
) {

    /**
     * combine emits nothing until all three flows have emitted once, so until then collectors see
     * the default SaleSettingsUiState; after that, any emission from one flow rebuilds the whole
     * state.
     */
    val saleSettingsState: StateFlow<SaleSettingsUiState> = combine(
        settingsRepository.observeFontSize(),
        settingsRepository.observeSortOrder(),
        settingsRepository.observeNotificationChannel()
    ) { articleAdditionBeepEnabled, selectedSaleScreenDefault, notificationChannel ->
        SaleSettingsUiState(
            selectedSaleScreenDefault = selectedSaleScreenDefault,
            articleAdditionBeepEnabled = articleAdditionBeepEnabled,
        )
    }.stateInWhileSubscribed(
        scope = scope,
        initialValue = SaleSettingsUiState()
    )
}
