/*
 * Maps the current configuration's screen height in dp to a ScreenSize class.
 */
package app.layout2

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

@Composable
fun getWindowSizeClass(): ScreenSize {
    val configuration = LocalConfiguration.current
    val height = configuration.screenHeightDp

    // Bounds are inclusive: 1100 dp gives SMALL, 1101 gives MEDIUM, 1401 gives LARGE.
    val size = when {
        height <= 1100 -> ScreenSize.SMALL
        height <= 1400 -> ScreenSize.MEDIUM
        else -> ScreenSize.LARGE
    }

    return size
}
