/*
 * Holds ready-made info message states, each pairing a string resource with an ActionVariant, so
 * callers can reuse one shared instance instead of building their own. The properties are created
 * once, when the object is first accessed. amountItem is the exception: it builds a new state on
 * every call because its text depends on the amount.
 */
package app.settings.items

import ui.common.ActionVariant
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

object SettingsItems {

    val adminItem = InfoMessageUiState(
        message = StringResource.of(R.string.settings_preview_kw_admin_list),
        type = ActionVariant.SuccessVariant,
    )

    val cashItem = InfoMessageUiState(
        message = StringResource.of(R.string.settings_preview_kw_cash_ops_title),
        type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
    )

    /**
     * The amount goes in as the resource's only format argument through Double.toString. So 12.5
     * becomes "12.5" and 10.0 becomes "10.0", with no locale grouping and no fixed number of
     * decimals.
     */
    fun amountItem(amount: Double) = InfoMessageUiState(
        message = StringResource(
            resId = R.string.settings_preview_kw_cash_ops_amount_reason,
            args = arrayOf(amount.toString()),
        ),
        type = ActionVariant.TwoActionsVariant.DefaultTwoActionsVariant,
    )

    val generalItem = InfoMessageUiState(
        message = StringResource.of(R.string.settings_preview_kw_general),
        type = ActionVariant.TwoActionsVariant.DefaultTwoActionsVariant,
    )

    val documentsItem = InfoMessageUiState(
        message = StringResource.of(R.string.settings_preview_kw_documents),
        type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
    )

    /**
     * Several items share DefaultProgressVariant, so only their message resource tells them apart.
     */
    val lantaZoItem = InfoMessageUiState(
        message = StringResource.of(R.string.settings_preview_kw_customer_system),
        type = ActionVariant.ProgressVariant.DefaultProgressVariant,
    )

    val peripheralsItem = InfoMessageUiState(
        message = StringResource.of(R.string.settings_preview_kw_peripherals),
        type = ActionVariant.ProgressVariant.DefaultProgressVariant,
    )

    val securityItem = InfoMessageUiState(
        message = StringResource.of(R.string.settings_preview_kw_security),
        type = ActionVariant.ProgressVariant.DefaultProgressVariant,
    )

    val saleItem = InfoMessageUiState(
        message = StringResource.of(R.string.settings_preview_kw_payment_list),
        type = ActionVariant.ProgressVariant.DefaultProgressVariant,
    )

    val closuresItem = InfoMessageUiState(
        message = StringResource.of(R.string.settings_preview_kw_closures),
        type = ActionVariant.ProgressVariant.DefaultProgressVariant,
    )

    /**
     * The arguments are named, so putting type before message here builds the same kind of state
     * as the other items.
     */
    val appManagementItem = InfoMessageUiState(
        type = ActionVariant.SuccessVariant,
        message = StringResource.of(R.string.settings_preview_kw_app_management),
    )
}
