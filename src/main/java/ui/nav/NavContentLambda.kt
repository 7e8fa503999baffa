package ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.kiosk.intro.KioskIntroScreen

class NavContentLambda {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The animation scope is ignored; only the back stack entry is passed on, and the view
        // model is the screen's default.
        KioskIntroScreen(navBackStackEntry = backStackEntry)
    }

    companion object {
        @JvmField
        val INSTANCE = NavContentLambda()
    }
}
