/*
 * Closed set of events the home screen can report. Object variants carry no data, while class
 * variants wrap the clicked menu or drawer item, the payment synchronization result or the
 * snackbar result.
 */
package app.home

import app.drawer.DrawerItemUiState
import app.payment.result.PaymentResult
import menu.MenuItemUiState
import ui.common.SnackbarResult

/**
 * Because the interface is sealed, a `when` over it must cover all eighteen variants or supply an
 * else branch.
 */
sealed interface HomeScreenEvent{

    data class MenuItemClick(val item: MenuItemUiState) : HomeScreenEvent
    /**
     * Wraps the PaymentResult of a synchronization so the handler receives it together with the
     * event.
     */
    data class SynchronizationResult(val result: PaymentResult) : HomeScreenEvent
    data object AppManagementActivityStarted : HomeScreenEvent
    data object Back : HomeScreenEvent
    data object Logout : HomeScreenEvent
    data object OfflineFiscalDocumentsClick : HomeScreenEvent
    data class DrawerMenuItemClick(val item: DrawerItemUiState) : HomeScreenEvent
    data class InfoMessageResult(val result: SnackbarResult) : HomeScreenEvent
    data object ConfirmDialogConfirm : HomeScreenEvent
    data object ConfirmDialogCancel : HomeScreenEvent
    data object LocationUpdateOpen : HomeScreenEvent
    data object LocationUpdateConfirm : HomeScreenEvent
    data object DaldenorBlockedClick : HomeScreenEvent
    data object OfflineFiscalDocumentsCancel : HomeScreenEvent
    data object OfflineFiscalDocumentsConfirm : HomeScreenEvent
    data object SyncTriggerEvent : HomeScreenEvent
    data object DepositEvent : HomeScreenEvent
    data object CancelEvents : HomeScreenEvent
}
