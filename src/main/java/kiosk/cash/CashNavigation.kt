/*
 * Registers the cash transaction destination on a navigation graph, drawing it with the shared
 * composable content.
 */
package kiosk.cash

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

object CashNavigation : (NavGraphBuilder) -> Unit {
    override fun invoke(builder: NavGraphBuilder) {
        builder.composable<CashTransactionRoute.CashTransaction>(
            content = ComposableHolder.content,
        )
    }
}
