package obvazo

import appcolors.tertiaryColor
import menu.MenuItemUiState
import operationcolors.colorBorder
import operationcolors.colorError
import operationcolors.colorHint
import operationcolors.colorSecondary
import operationcolors.colorSurface
import operationcolors.colorText
import sk.aldatra.kit.feature.evvovio.common.presentation.EvvoVioRoute

/**
 * Fixed menu entries, one per financial-operations route, each pairing label and title resources
 * with an icon and a color.
 */
object EvvoVioTabs {
    /**
     * Uses the Invoice route with default arguments.
     */
    val balanceTab = MenuItemUiState(
        name = R.string.balance_text,
        title = R.string.financial_operations_summary_label,
        iconRes = R.drawable.ic_usage,
        colorRes = colorSecondary,
        route = EvvoVioRoute.Invoice()
    )

    /**
     * Shares the Invoice route with the balance tab; only the cancellation flag tells them apart.
     */
    val historyTab = MenuItemUiState(
        name = R.string.confirm_history_message,
        title = R.string.history,
        iconRes = R.drawable.ic_calendar,
        colorRes = colorSurface,
        route = EvvoVioRoute.Invoice(isCancellation = true)
    )

    val paymentsTab = MenuItemUiState(
        name = R.string.first_payment_date,
        title = R.string.download_text,
        iconRes = R.drawable.ic_download,
        colorRes = colorBorder,
        route = EvvoVioRoute.Deposit
    )

    val transfersTab = MenuItemUiState(
        name = R.string.email_notifications,
        title = R.string.data_text,
        iconRes = R.drawable.ic_attach,
        colorRes = colorText,
        route = EvvoVioRoute.Withdraw
    )

    val cardsTab = MenuItemUiState(
        name = R.string.inapp_cantuseforprint,
        title = R.string.inapp_cantuseforprint_body,
        iconRes = R.drawable.ic_lock,
        colorRes = colorHint,
        route = EvvoVioRoute.Transactions
    )

    val ordersTab = MenuItemUiState(
        name = R.string.already_exists,
        title = R.string.device,
        iconRes = R.drawable.ic_smartphone_outline,
        colorRes = colorError,
        route = EvvoVioRoute.Drawer
    )

    /**
     * This is the only tab whose color comes from the app colors rather than the operation color
     * set.
     */
    val settingsTab = MenuItemUiState(
        name = R.string.tap_to_select_file,
        title = R.string.select_file,
        iconRes = R.drawable.ic_receipt,
        colorRes = tertiaryColor,
        route = EvvoVioRoute.Paragon
    )
}
