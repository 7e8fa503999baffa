package sk.aldatra.kit.feature.evvovio.common.presentation

import app.common.presentation.AppColors
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import reason.ui.ComposableScreens

/**
 * Destinations for financial operations; the last one is a dialog, the rest are full screens.
 * The host's NavHost registers them by calling this on its graph builder.
 */
val EvvoVioNavigation: NavGraphBuilder.() -> Unit = {
    composable<EvvoVioRoute.Overview>(content = ComposableScreens.firstScreen)
    composable<EvvoVioRoute.Invoice>(typeMap = EvvoVioRoute.Invoice.typeMap, content = ComposableScreens.secondScreen)
    composable<EvvoVioRoute.Deposit>(content = ComposableScreens.thirdScreen)
    composable<EvvoVioRoute.Withdraw>(content = ComposableScreens.fourthScreen)
    composable<EvvoVioRoute.Transactions>(content = ComposableScreens.fifthScreen)
    composable<EvvoVioRoute.Drawer>(content = ComposableScreens.sixthScreen)
    composable<EvvoVioRoute.Paragon>(content = ComposableScreens.seventhScreen)
    dialog<EvvoVioRoute.PelneVelDepositDialog>(dialogProperties = AppColors.dialogProperties, content = ComposableScreens.eighthScreen)
}
