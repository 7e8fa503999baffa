package ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import app.kiosk.intro.KioskIntroScreen
import kotlin.jvm.internal.Lambda

class NavContentLambda(arity: Int) : Lambda<Unit>(arity),
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(p1: AnimatedContentScope, p2: NavBackStackEntry, p3: Composer, p4: Int) {
        // The animation scope and incoming flag are ignored; only the back stack entry is passed
        // on, with a fixed flag value.
        KioskIntroScreen(null, p2, p3, 64)
    }

    companion object {
        @JvmField
        val INSTANCE = NavContentLambda(4)
    }
}
