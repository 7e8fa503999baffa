package sk.aldatra.kit.mode.order

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import app.dimens.Theme
import app.language.override.collectLanguageOverrideContextAsState
import app.layout2.TextLayoutUtils
import buttons.ButtonTheme

@Composable
internal fun OrderScreen(
    activity: OrderActivity,
) {
    // Read during composition so a language change recomposes the screen.
    val contextState = collectLanguageOverrideContextAsState()
    val navController = rememberNavController()

    // The button style follows the window size class at composition time.
    Theme(
        buttonTheme = ButtonTheme.styleFor(TextLayoutUtils.getWindowSizeClass())
    ) {
        OrderThemeWrapper(
            activity = activity,
            navController = navController,
            contextState = contextState
        )
    }
}
