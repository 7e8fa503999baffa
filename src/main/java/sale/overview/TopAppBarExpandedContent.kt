/*
 * Fills the expanded top app bar's row with the bill action buttons, then a drawer button, then a
 * status icon. The bill actions come from buildBillActions, which receives the bill state flags
 * and the handlers. The two fixed buttons only dispatch BillAction values through stateDispatch.
 */
package sale.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.cashier3.CashierItems
import app.cashier3.TopAppBarButton
import app.catalog2.OverviewScreenContainerUiState
import app.dimens.LocalSpacing
import app.imageloader.ImageSource
import app.sale.parking.SaleParkingUiState
import billing.ui.buildBillActions
import quasaria.BillIxviVexUiState
import fenrotec.ElreTroUiState
import lorrerel.status.statusIcon
import pos.bill.action.BillAction

@Composable
internal fun RowScope.OverviewScreenTopAppBarExpandedContent(
    state: OverviewScreenContainerUiState,
    stateDispatch: StateDispatchReference,
    saleParkingUiState: SaleParkingUiState,
    billIxviVexUiState: BillIxviVexUiState,
    elreTroUiState: ElreTroUiState,
    actionHandlerAdapter: ActionHandlerAdapter,
    overviewActionHandler: OverviewActionHandler,
    taxActionHandler: TaxActionHandler,
) {
    val fabDim = LocalSpacing.current.mediumSmall
    // A customer counts as selected whenever customerData is non-null.
    val actions = buildBillActions(
        hasTelneBex = state.hasTelneBex,
        showSelectCustomer = state.isLantaZoEnabled,
        hasSelectedCustomer = state.customerData != null,
        billIxviVexUiState = billIxviVexUiState,
        taxViewModel = taxActionHandler,
        saleParkingUiState = saleParkingUiState,
        saleParkingViewModel = actionHandlerAdapter,
        elreTroUiState = elreTroUiState,
        elreTroViewModel = overviewActionHandler,
        stateDispatch = stateDispatch,
    )

    // The actions are spaced apart by the mediumSmall spacing read above.
    CashierItems(actions, Arrangement.spacedBy(fabDim))

    // The drawer button's icon is loaded from a fixed resource id.
    TopAppBarButton(
        onClick = { stateDispatch(BillAction.OpenDrawer) },
        icon = ImageSource.Factory.fromResId(2131165444),
    )

    statusIcon(
        onClick = { stateDispatch(BillAction.LorreRelClick) },
    )
}
