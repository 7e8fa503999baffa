package sale.model

import app.bill.Bill
import app.bill.BillItem
import app.catalog2.BillItem as BillRow
import app.catalog2.ToolbarUiState
import app.provider.articles.Country
import dialog.DialogMessage
import login.LoginState
import pager.PagerUiState

/**
 * What the sale screen shows: the bill and its rows, the pager page, the open dialogs and the
 * toolbar. summary holds the bill's items, its total and the items loaded for the current bill.
 */
data class OverviewScreenUiState(
    val bill: Bill? = null,
    val user: LoginState.LoggedIn? = null,
    val rows: List<BillRow> = emptyList(),
    val items: List<BillItem> = emptyList(),
    val summary: Triple<List<BillItem>, Double, List<BillItem>>? = null,
    val itemToRemove: BillItem? = null,
    val isQuantityError: Boolean = false,
    val isAccessDenied: Boolean = false,
    val infoMessage: DialogMessage? = null,
    val pagerState: PagerUiState? = null,
    val dialogMessage: DialogMessage? = null,
    val isRemoveBillDialogVisible: Boolean = false,
    val markCart: Boolean = false,
    val isCatalogEnabled: Boolean = false,
    val country: Country? = null,
    val toolbar: ToolbarUiState = ToolbarUiState(),
)
