/*
 * Lists the three actions the overview view model handles: menu item clicks, navigating up, and
 * snackbar results.
 */
package overview

import ui.common.SnackbarResult
import menu.MenuItemUiState

sealed interface OverviewScreenAction {

    data class MenuItemClick(val item: MenuItemUiState) : OverviewScreenAction

    data object NavigateUp : OverviewScreenAction

    data class InfoMessageResult(val result: SnackbarResult) : OverviewScreenAction
}
