/*
 * Holds eight navigation destination bodies, each a composable lambda that ignores its back-stack
 * entry and renders one fixed screen with no arguments. The first seven take AnimatedContentScope
 * as receiver, matching a content slot that supplies an animation scope. The eighth has no
 * receiver, so it fits only a slot without one.
 */
package reason.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.pelnevel.deposit.DepositDialogScreen
import app.drawer.presentation.DrawerRoute
import app.paragon.ParagonScreen
import app.sale.action.TransactionsScreen
import deposit.presentation.DepositScreen
import invoice.InvoiceScreen
import overview.OverviewScreen
import withdraw.presentation.WithdrawRoute

object ComposableScreens {
    /**
     * The entry is discarded, so no route arguments reach the screen; a screen that needs them has
     * to read them from the entry here.
     */
    val firstScreen: @Composable AnimatedContentScope.(navEntry: NavBackStackEntry) -> Unit =
        { _ ->
            OverviewScreen()
        }

    val secondScreen: @Composable AnimatedContentScope.(navEntry: NavBackStackEntry) -> Unit =
        { _ ->
            InvoiceScreen()
        }

    val thirdScreen: @Composable AnimatedContentScope.(navEntry: NavBackStackEntry) -> Unit =
        { _ ->
            DepositScreen()
        }

    val fourthScreen: @Composable AnimatedContentScope.(navEntry: NavBackStackEntry) -> Unit =
        { _ ->
            WithdrawRoute()
        }

    val fifthScreen: @Composable AnimatedContentScope.(navEntry: NavBackStackEntry) -> Unit =
        { _ ->
            TransactionsScreen()
        }

    val sixthScreen: @Composable AnimatedContentScope.(navEntry: NavBackStackEntry) -> Unit =
        { _ ->
            DrawerRoute()
        }

    val seventhScreen: @Composable AnimatedContentScope.(navEntry: NavBackStackEntry) -> Unit =
        { _ ->
            ParagonScreen()
        }

    /**
     * Unlike the other seven, there is no AnimatedContentScope receiver, so this lambda can't be
     * passed where one is expected.
     */
    val eighthScreen: @Composable (navEntry: NavBackStackEntry) -> Unit =
        { _ ->
            DepositDialogScreen()
        }
}
