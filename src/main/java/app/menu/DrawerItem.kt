/*
 * Pairs a drawer entry's route with its label string resource and image.
 */
package app.menu

import androidx.annotation.StringRes
import app.imageloader.ImageSource
import app.routes.Route

data class DrawerItem(
    val route: Route,
    @StringRes val text: Int,
    val image: ImageSource,
)
