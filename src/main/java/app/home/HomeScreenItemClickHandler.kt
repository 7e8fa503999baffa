/*
 * Turns a drawer item click into a DrawerMenuItemClick event for the home action handler.
 */
package app.home

import app.drawer.DrawerItemUiState

class HomeScreenItemClickHandler(private val onItemClick: HomeActionHandler) : (DrawerItemUiState) -> Unit {

    override fun invoke(itemState: DrawerItemUiState) {
        onItemClick(HomeScreenEvent.DrawerMenuItemClick(itemState))
    }

}
