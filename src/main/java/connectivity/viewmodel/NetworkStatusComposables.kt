/*
 * Holds a fixed composable lambda that always draws the icon in its online tint.
 */
package connectivity.viewmodel

import androidx.compose.runtime.Composable

object NetworkStatusComposables {

    /**
     * Draws an online icon
     */
    val iconContent: @Composable () -> Unit = {
        drawStatusIcon(isOnline = true)
    }
}
