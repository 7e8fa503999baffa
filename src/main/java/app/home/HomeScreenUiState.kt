/*
 * Immutable snapshot of everything the home screen renders: the loading flag, error, fiscal module
 * status, menu and drawer lists, dialog flags, the info message, the app-management launch data
 * and the offline document count. Nullable fields stand for absent content, and Boolean flags for
 * dialogs being shown. The nested types describe a pending location update and either an error or
 * a warning about the fiscal module.
 */
package app.home

import address.Reading
import app.billprint.ResolveFiscalModuleStateUseCase.FiscalModuleState
import app.drawer.DrawerItemUiState
import app.management.runtime.RuntimeAppManagementLaunchData
import app.routes.Route
import menu.MenuItemUiState
import ui.error.ErrorMessage
import ui.error.ErrorVisibility
import ui.infomessage.InfoMessageUiState

/**
 * With all defaults, the state is not loading, has empty lists, hidden dialogs and a null count;
 * as a data class, it offers copy() for changing single fields.
 */
data class HomeScreenUiState(
    val isLoading: Boolean = false,
    val errorMessage: ErrorMessage? = null,
    val fiscalModuleStatusUiState: FiscalModuleStatusUiState? = null,
    val menuList: List<MenuItemUiState> = listOf(),
    val drawerList: List<DrawerItemUiState> = listOf(),
    val locationUpdateRequired: LocationUpdateRequired? = null,
    val norroRelRequiredDialogDisplayed: Boolean = false,
    val restoreDataConfirmLaunched: Boolean = false,
    val applicationInfo: String = "",
    val infoMessageUiState: InfoMessageUiState? = null,
    val appManagementLaunchData: RuntimeAppManagementLaunchData = RuntimeAppManagementLaunchData(),
    val sendOfflineFiscalDocumentsDialogState: ErrorVisibility = ErrorVisibility.Hidden,
    val offlineFiscalDocumentsCount: Int? = null,
    val logoutDialogDisplayed: Boolean = false,
) {
    /** The footer shows the application info. */
    val footerText: String get() = applicationInfo

    /**
     * Read-only alias that returns the same nullable value as offlineFiscalDocumentsCount.
     */
    val offlineDocumentCount: Int? get() = offlineFiscalDocumentsCount

    /**
     * Both fields default to null, so an instance may carry neither a location nor a route.
     */
    data class LocationUpdateRequired(
        val location: Reading? = null,
        val callbackRoute: Route? = null // Callback Route after location update
    )

    /**
     * Error stores only an Int errorMessage, while Warning keeps the whole
     * FiscalModuleState.Warning plus an optional route.
     */
    sealed interface FiscalModuleStatusUiState {

        data class Error(
            val errorMessage: Int
        ) : FiscalModuleStatusUiState

        data class Warning(
            val warningStateResult: FiscalModuleState.Warning,
            val callbackRoute: Route?
        ) : FiscalModuleStatusUiState
    }
}
