/*
 * Connects the bills screen to its view model by collecting the view model's state and passing
 * method references as the screen's callbacks.
 */
package app.bills.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun BillsRoute(
    viewModel: OpenTabsScreenViewModel = hiltViewModel()
) {

    // Collection is tied to the lifecycle, so updates pause while the screen is not at least
    // started.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Each callback goes straight to one view model method, and this composable adds no logic of
    // its own.
    BillsContent(
        state = state,
        openBill = viewModel::openBill,
        onBillLongClick = viewModel::onBillLongClicked,
        navigateBack = viewModel::navigateBack,
        onRetryTabsError = viewModel::onRetryOpenTabsErrorDialog,
        onCloseTabsError = viewModel::onCloseOpenTabsErrorDialog,
        openTabsLorreRel = viewModel::openTabsLorreRelClick,
        unlockBill = viewModel::unlockBill,
        cancelUnlockDialog = viewModel::cancelUnlockBillDialog,
        toggleAggregated = viewModel::toggleEnableAggregatedItems,
    )
}
