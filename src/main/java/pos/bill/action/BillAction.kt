/*
 * Lists the user actions the bill screen can send. Data classes carry the item state, id, flag,
 * page, reason or result that an action needs, and objects stand for actions without data.
 */
package pos.bill.action

import app.bill.Bill
import app.bill.BillItem.BillItemId
import app.catalog2.BillItem as CatalogBillItemUiState
import ti.PagePosition
import ui.common.SnackbarResult

internal sealed interface BillAction {
    data class SelectBillItem(val state: CatalogBillItemUiState) : BillAction

    data class RemoveBillItem(val state: CatalogBillItemUiState) : BillAction

    data object ConfirmRemoveBillItemDialog : BillAction

    data object CancelRemoveBillItemDialog : BillAction

    data object Logout : BillAction

    data object OpenDrawer : BillAction

    data object SelectCustomer : BillAction

    data class SetInvoiceActive(val active: Boolean) : BillAction

    data object CancelInfoDialog : BillAction

    data object AddTelneBex : BillAction

    data object CloseGeneralErrorDialog : BillAction

    /**
     * This action identifies the item by BillItemId, unlike the select and remove actions, which
     * carry the catalog item state.
     */
    data class BillItemLongClick(val billItemId: BillItemId) : BillAction

    data object Cancel : BillAction

    data object LorreRelClick : BillAction

    data class BottomPagerPageSelected(val page: PagePosition) : BillAction

    data class InfoMessageResult(val result: SnackbarResult) : BillAction

    // The bill to make the current one.
    data class OpenBill(val billId: Bill.BillId) : BillAction

    data object ParkBill : BillAction

    data object ShowTables : BillAction

    // Deletes the bill whose id it carries.
    data class RemoveBill(val reason: String) : BillAction

    // Starts (true) or stops (false) splitting the bill.
    data class SetElreTro(val enabled: Boolean) : BillAction

    /**
     * Open and Delete are nested here so a handler can match them together as ConfirmationAction
     * while they remain BillActions.
     */
    sealed interface ConfirmationAction : BillAction {
        data object Open : ConfirmationAction
        data object Delete : ConfirmationAction
    }
}
