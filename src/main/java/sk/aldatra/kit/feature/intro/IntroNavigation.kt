package sk.aldatra.kit.feature.intro

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import app.kiosk.intro.KioskIntroScreen

/**
 * Only the kiosk intro is registered here; its content is the kiosk intro screen.
 */
private val IntroNavigation: NavGraphBuilder.() -> Unit = {
    composable<IntroRoute.KioskIntro> { KioskIntroScreen(navBackStackEntry = it) }
}

/** The intro graph: the kiosk intro, which then continues to [nextDestination]. */
fun NavGraphBuilder.introGraph(nextDestination: IntroRoute.NextDestination) {
    navigation<IntroRoute>(startDestination = IntroRoute.KioskIntro(nextDestination), builder = IntroNavigation)
}
