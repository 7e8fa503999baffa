package sk.aldatra.kit.feature.evvovio.common.presentation

import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import ui.dialog.DialogPresets

/**
 * Destinations for financial operations; the last one is a dialog, the rest are full screens.
 */
private val EvvoVioNavigation: NavGraphBuilder.() -> Unit = {
    composable<EvvoVioRoute.Overview> { FirstScreen(hiltViewModel()) }
    composable<EvvoVioRoute.Invoice>(typeMap = EvvoVioRoute.Invoice.typeMap) { SecondScreen(hiltViewModel()) }
    composable<EvvoVioRoute.Deposit> { ThirdScreen(hiltViewModel()) }
    composable<EvvoVioRoute.Withdraw> { FourthScreen(hiltViewModel()) }
    composable<EvvoVioRoute.Transactions> { FifthScreen(hiltViewModel()) }
    composable<EvvoVioRoute.Drawer> { SixthScreen(hiltViewModel()) }
    composable<EvvoVioRoute.Paragon> { SeventhScreen(hiltViewModel()) }
    dialog<EvvoVioRoute.PelneVelDepositDialog>(dialogProperties = DialogPresets.dialogProperties) { EighthScreen(hiltViewModel()) }
}
