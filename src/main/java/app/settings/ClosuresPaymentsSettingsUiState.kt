/*
 * UI state for closure and payment settings, defaulting to no mode, accumulation off and no
 * withdrawal options selected.
 */
package app.settings

import config.Setting

data class ClosuresPaymentsSettingsUiState(
    val selectedNorroRelMode: Setting.NorroRel.NorroRelOption? = null,
    val drawerAccumulationEnabled: Boolean = false,
    val selectedAutomaticDrawerWithdrawalEnabledOptions: Set<Setting.AutomaticDrawerWithdrawalEnabled.AutomaticDrawerWithdrawalOption> = emptySet(),
)
