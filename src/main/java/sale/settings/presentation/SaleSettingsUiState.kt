/*
 * Immutable snapshot that the sale settings screen draws; every field has a default, so an empty
 * state can start the screen.
 */
package sale.settings.presentation

import config.Setting.SaleScreenDefault.SaleScreenOption
import ui.infomessage.InfoMessageUiState

data class SaleSettingsUiState(
    val infoMessageUiState: InfoMessageUiState? = null,
    val selectedSaleScreenDefault: SaleScreenOption? = null,
    val articleAdditionBeepEnabled: Boolean = false,
)
