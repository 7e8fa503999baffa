/*
 * Returns a composable lambda that, when invoked, calls Theme with config and content.
 */
package app.dimens

import androidx.compose.runtime.Composable
import app.kiosk.theme.Branding

fun renderContentWithTheme(config: Branding, content: @Composable () -> Unit): @Composable () -> Unit = {
    Theme(config, content)
}
