/*
 * Holds the data for one drawer row: its route, a string resource id for the label, and its icon.
 */
package app.drawer

import androidx.annotation.StringRes
import app.imageloader.ImageSource
import app.routes.Route

data class DrawerItemUiState(
    val route: Route,
    @field:StringRes
    @param:StringRes
    val text: Int,
    val image: ImageSource,
)
