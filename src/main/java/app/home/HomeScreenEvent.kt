package app.home

import app.drawer.DrawerItemUiState
import app.payment.result.PaymentResult
import menu.MenuItemUiState
import ui.common.SnackbarResult

/**
 * Every action or result the home screen handles; being sealed lets a when over these events be
 * exhaustive.
 */
internal sealed interface HomeScreenEvent{

    data class MenuItemClick(val item: MenuItemUiState) : HomeScreenEvent
    data class SynchronizationResult(val result: PaymentResult) : HomeScreenEvent
    data object AppManagementActivityStarted : HomeScreenEvent
    data object Back : HomeScreenEvent
    data object Logout : HomeScreenEvent
    data object OfflineFiscalDocumentsClick : HomeScreenEvent
    data class DrawerMenuItemClick(val item: DrawerItemUiState) : HomeScreenEvent
    data class InfoMessageResult(val result: SnackbarResult) : HomeScreenEvent
}
