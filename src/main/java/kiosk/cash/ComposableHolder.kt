/*
 * Holds one destination content lambda that ignores its back stack entry and shows the cash
 * transaction screen container.
 */
package kiosk.cash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.ui.cancel.CashTransactionScreenContainer

object ComposableHolder {
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        CashTransactionScreenContainer()
    }
}
