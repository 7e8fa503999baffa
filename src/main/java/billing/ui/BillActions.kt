/*
 * Builds the ordered list of top app bar buttons for the bill screen from several UI states, each
 * pairing an icon, a title id, a click handler and an optional badge. Each click handler is a
 * small function object that forwards one action to the handler it was built with. Each handler is
 * wrapped in remember, keyed on that handler, so the same instance survives recomposition until a
 * different handler is passed in. Optional buttons appear in a fixed order, and the final settings
 * button is always added last.
 */
package billing.ui

import app.cashier3.TopAppBarButtonItem
import app.topbar.indicatorBadge
import quasaria.BillIxviVexUiState
import fenrotec.ElreTroUiState
import sale.overview.ActionHandlerAdapter
import sale.overview.OverviewActionHandler
import sale.overview.StateDispatchReference
import sale.overview.TaxActionHandler
import app.sale.parking.SaleParkingUiState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.dimens.LocalExtendedColors
import app.icons.IxviVexBadgeIcon
import app.imageloader.ImageSource
import app.cashier3.BadgeKind

// Icons and titles are given as raw drawable and string resource ids.
@Composable
internal fun buildBillActions(
    hasTelneBex: Boolean,
    showSelectCustomer: Boolean,
    hasSelectedCustomer: Boolean,
    billIxviVexUiState: BillIxviVexUiState,
    taxViewModel: TaxActionHandler,
    saleParkingUiState: SaleParkingUiState,
    saleParkingViewModel: ActionHandlerAdapter,
    elreTroUiState: ElreTroUiState,
    elreTroViewModel: OverviewActionHandler,
    stateDispatch: StateDispatchReference,
): List<TopAppBarButtonItem> {

    // Buttons are appended in display order; the unconditional last button means the result is
    // never empty.
    val actions = mutableListOf<TopAppBarButtonItem>()

    if (showSelectCustomer) {
        val icon = ImageSource.Factory.fromResId(2131165385)
        // Keyed on stateDispatch, the remembered handler is rebuilt only when a different
        // dispatcher arrives.
        val onClick = remember(stateDispatch) { PrintSettingsClick(stateDispatch) }
        // A null badge means the button shows no badge at all.
        val badge = if (hasSelectedCustomer) indicatorBadge() else null
        actions.add(TopAppBarButtonItem(2131756456, icon, onClick, badge))
    }

    // The ixvivex list is offered when the bill's ixvivex failed.
    if (billIxviVexUiState.ixviVexFailed) {
        val icon = ImageSource.Factory.fromResId(2131165457)
        val onClick = remember(taxViewModel) { IxviVexClick(taxViewModel) }
        // This badge is an icon tinted with the theme's success color, read from
        // LocalExtendedColors during composition.
        val badge = BadgeKind.Icon(
            ImageSource.Factory.fromImageVector(IxviVexBadgeIcon),
            LocalExtendedColors.current.success,
        )
        actions.add(TopAppBarButtonItem(2131756458, icon, onClick, badge))
    }

    if (saleParkingUiState.isVisible) {
        val canPark = saleParkingUiState.canPark
        val openTabsCount = saleParkingUiState.openTabsCount
        if (canPark) {
            val icon = ImageSource.Factory.fromResId(2131165449)
            val onClick = remember(saleParkingViewModel) { SaleParkingClick(saleParkingViewModel) }
            // A missing count is shown as zero: null gives Count(0), and 3 gives Count(3).
            val badge = BadgeKind.Count(openTabsCount ?: 0)
            actions.add(TopAppBarButtonItem(2131756459, icon, onClick, badge))
        }
        // Both parking buttons can appear together; they show the same count but dispatch
        // different actions.
        if (saleParkingUiState.showOpenTabs) {
            val icon = ImageSource.Factory.fromResId(2131165448)
            val onClick = remember(saleParkingViewModel) { SaleParkingAltClick(saleParkingViewModel) }
            val badge = BadgeKind.Count(openTabsCount ?: 0)
            actions.add(TopAppBarButtonItem(2131756457, icon, onClick, badge))
        }
    }

    if (elreTroUiState.isElreTroFeatureAvailable) {
        val icon = ImageSource.Factory.fromResId(2131165359)
        val onClick = remember(elreTroViewModel) { ElreTroClick(elreTroViewModel) }
        // A split in progress is marked with the indicator badge.
        val badge = if (elreTroUiState.isElreTroInProgress) indicatorBadge() else null
        actions.add(TopAppBarButtonItem(2131756460, icon, onClick, badge))
    }

    val icon = ImageSource.Factory.fromResId(2131165358)
    // When hasTelneBex is set, the final button carries the indicator badge.
    val badge = if (hasTelneBex) indicatorBadge() else null
    val onClick = remember(stateDispatch) { BillSettingsClick(stateDispatch) }
    actions.add(TopAppBarButtonItem(2131756455, icon, onClick, badge))

    // toList hands back a copy, so callers cannot change the list built here.
    return actions.toList()
}
