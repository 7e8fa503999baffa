package sk.aldatra.kit.feature.intro

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import ui.nav.NavComposables

/**
 * Only the kiosk intro is registered here; its content is the shared NavComposables.composable.
 */
private val IntroNavigation: NavGraphBuilder.() -> Unit = {
    composable<IntroRoute.KioskIntro>(content = NavComposables.composable)
}
