/*
 * Defines fixed menu entries, each a MenuItemUiState that pairs title and description string
 * resources with an icon, a background color and a navigation route. The entries are built once,
 * when the object is first accessed, and are shared afterwards, so their route instances are
 * shared too. Most background colors come from ReasonColors; only settingsTab uses
 * AppColors.tertiaryColor.
 */
package obvazo

import app.common.presentation.AppColors.tertiaryColor
import menu.MenuItemUiState
import reason.ui.ReasonColors.colorBorder
import reason.ui.ReasonColors.colorError
import reason.ui.ReasonColors.colorHint
import reason.ui.ReasonColors.colorSecondary
import reason.ui.ReasonColors.colorSurface
import reason.ui.ReasonColors.colorText
import sk.aldatra.kit.feature.evvovio.common.presentation.EvvoVioRoute

object EvvoVioTabs {
    /**
     * Uses Invoice with its default arguments; historyTab differs from this entry only by
     * isCancellation.
     */
    val balanceTab = MenuItemUiState(
        title = R.string.balance_text,
        description = R.string.financial_operations_summary_label,
        iconImage = R.drawable.ic_usage,
        iconBackgroundColor = colorSecondary,
        route = EvvoVioRoute.Invoice()
    )

    /**
     * Uses the same Invoice route type as balanceTab, set apart by isCancellation = true so the
     * destination can tell the two entries apart.
     */
    val historyTab = MenuItemUiState(
        title = R.string.confirm_history_message,
        description = R.string.history,
        iconImage = R.drawable.ic_calendar,
        iconBackgroundColor = colorSurface,
        route = EvvoVioRoute.Invoice(isCancellation = true)
    )

    /**
     * Deposit, Withdraw, Transactions, Drawer and Paragon are passed as existing values rather
     * than constructed here.
     */
    val paymentsTab = MenuItemUiState(
        title = R.string.first_payment_date,
        description = R.string.download_text,
        iconImage = R.drawable.ic_download,
        iconBackgroundColor = colorBorder,
        route = EvvoVioRoute.Deposit
    )

    val transfersTab = MenuItemUiState(
        title = R.string.email_notifications,
        description = R.string.data_text,
        iconImage = R.drawable.ic_attach,
        iconBackgroundColor = colorText,
        route = EvvoVioRoute.Withdraw
    )

    val cardsTab = MenuItemUiState(
        title = R.string.inapp_cantuseforprint,
        description = R.string.inapp_cantuseforprint_body,
        iconImage = R.drawable.ic_lock,
        iconBackgroundColor = colorHint,
        route = EvvoVioRoute.Transactions
    )

    val ordersTab = MenuItemUiState(
        title = R.string.already_exists,
        description = R.string.device,
        iconImage = R.drawable.ic_smartphone_outline,
        iconBackgroundColor = colorError,
        route = EvvoVioRoute.Drawer
    )

    val settingsTab = MenuItemUiState(
        title = R.string.tap_to_select_file,
        description = R.string.select_file,
        iconImage = R.drawable.ic_receipt,
        iconBackgroundColor = tertiaryColor,
        route = EvvoVioRoute.Paragon
    )
}
