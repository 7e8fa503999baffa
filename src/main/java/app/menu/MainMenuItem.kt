/*
 * Describes a menu entry: its route, title and description string ids, icon drawable id and icon
 * background colour.
 */
package app.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import app.routes.Route

data class MainMenuItem(
    val route: Route,
    @StringRes val title: Int,
    @StringRes val description: Int,
    @DrawableRes val iconImage: Int,
    val iconBackgroundColor: Color,
)
