package ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

object NavComposables {
    /**
     * One shared instance, used as the kiosk intro destination's content.
     */
    @JvmField
    val composable: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { entry -> NavContentLambda.INSTANCE(this, entry) }
}
