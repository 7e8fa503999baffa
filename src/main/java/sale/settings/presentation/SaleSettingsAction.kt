/*
 * Lists the two user changes the sale settings screen can request: a new sale-screen default and a
 * beep toggle.
 */
package sale.settings.presentation

import config.Setting.SaleScreenDefault.SaleScreenOption

internal sealed interface SaleSettingsAction {
    data class SetSaleScreenDefault(val option: SaleScreenOption) : SaleSettingsAction
    data class SetArticleAdditionBeepEnabled(val enabled: Boolean) : SaleSettingsAction
}
