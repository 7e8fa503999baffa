/*
 * Builds the detail screen state from the selected bill id. Selecting a bill switches the whole
 * pipeline to that bill's observed data, its user and its items, rebuilt every minute, and exposes
 * the result as a state flow shared while subscribed. openSelectedInSale needs selectBill to have
 * run first, and it passes along whether the screen was opened from the sale.
 */
package app.parked.detail

import app.billing.state.BillUiStateWithLazyData
import app.bill.Bill.BillId
import app.checkout.ui.toItemUiModel
import app.compose.stateInWhileSubscribed
import app.util.minuteTicker
import sale.parked.OpenBillInSaleUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import androidx.navigation.toRoute
import androidx.lifecycle.SavedStateHandle
import sk.aldatra.kit.feature.documents.DocumentsRoute.ParkedDocuments

internal class ParkedDetailVmDelegateImpl(
    private val scope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
    dependencies: ParkedDetailDependencies,
    private val saleNavigator: OpenBillInSaleUseCase,
) {
    private val route = savedStateHandle.toRoute<ParkedDocuments>(ParkedDocuments.typeMap)
    /**
     * Starts as null, so uiState shows only the default empty state until selectBill sets an id.
     */
    private val selectedBillId = MutableStateFlow<BillId?>(null)

    /**
     * flatMapLatest cancels the previous bill's pipeline when the id changes. A null id maps to
     * emptyFlow, and the state flow then keeps its last value.
     */
    val uiState: StateFlow<ParkedDocumentDetailScreenUiState> =
        selectedBillId.flatMapLatest { id ->
            id?.value?.let { billId ->
                val bill = dependencies.detailApi.observeBill(billId)
                // combine emits only after all four flows have produced a value, then rebuilds on
                // any change. The bill flow is collected twice, once directly and once through
                // BillDetailFlow. The ticker's value is ignored; it only forces a rebuild each
                // minute.
                combine(
                    bill,
                    BillDetailFlow(bill, dependencies),
                    dependencies.mapper.getItemsFlow(billId),
                    minuteTicker,
                ) { billData, user, items, _ ->
                    if (billData == null) {
                        // A null bill gives the default empty state even if a user and items have
                        // already arrived.
                        ParkedDocumentDetailScreenUiState()
                    } else {
                        ParkedDocumentDetailScreenUiState(
                            ParkedDocumentDetailScreenUiState.DocumentDetailUiState(
                                listItemUiState = billData.toItemUiModel(),
                                user = user,
                            ),
                            documentItems = items.orEmpty().map { bi -> BillUiStateWithLazyData.Loaded.Item(bi) },
                        )
                    }
                }
            } ?: emptyFlow()
        }.stateInWhileSubscribed(scope, ParkedDocumentDetailScreenUiState())

    fun openSelectedInSale() {
        scope.launch {
            // If no bill is selected, checkNotNull throws inside the launched coroutine, so the
            // failure surfaces in scope and not at the caller.
            saleNavigator(
                billId = checkNotNull(selectedBillId.value) { "No bill selected - cannot navigate to sale" },
                allowNavigation = route.isLaunchedFromSale,
            )
        }
    }

    fun selectBill(billId: String) {
        val id = BillId(billId)
        selectedBillId.value = id
    }
}
