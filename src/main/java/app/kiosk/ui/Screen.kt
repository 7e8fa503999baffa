package app.kiosk.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import norvoto.NorvoToScreenOptions

/**
 * The payment kiosk's screen frame with the back and inactivity actions that [options] holds.
 */
@Composable
fun Screen(options: NorvoToScreenOptions, content: @Composable BoxScope.() -> Unit) =
    app.payment.inactivity.Screen(
        onBackButtonClick = options.onBackButtonClick,
        onInactivity = options.onInactivity,
        content = content,
    )
