/*
 * Builds the root of the order UI: it collects the language-override context and creates the nav
 * controller, then wraps OrderThemeWrapper in a branded Theme.
 */
package sk.aldatra.kit.mode.order

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import app.dimens.Theme
import app.language.override.collectLanguageOverrideContextAsState
import app.common.presentation.windowSize
import app.kiosk.theme.branding

@Composable
internal fun OrderScreen(
    activity: OrderActivity,
) {
    // Passed on as State and read in OrderThemeWrapper.
    val contextState = collectLanguageOverrideContextAsState()
    val navController = rememberNavController()

    // The kiosk branding follows the window size class at composition time.
    Theme(
        branding = branding(windowSize())
    ) {
        OrderThemeWrapper(
            activity = activity,
            navController = navController,
            contextState = contextState
        )
    }
}
