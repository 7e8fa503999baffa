/*
 * Holds the state behind the parked-documents list. It watches unprocessed bills, maps them again
 * on every minute tick, filters them by the search query and exposes the result as a StateFlow.
 * Opening a bill in sale runs the use case in the given scope, together with the route's
 * isLaunchedFromSale flag.
 */
package obleria

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import app.bill.Bill
import app.compose.stateInWhileSubscribed
import app.util.minuteTicker
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import sale.parked.OpenBillInSaleUseCase
import sk.aldatra.kit.feature.documents.DocumentsRoute

internal class ObleRiaVmDelegateImpl(
    private val vmScope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
    bills: BillRepositoryImpl,
    private val repository: OpenBillInSaleUseCase,
) {

    /**
     * Read only for isLaunchedFromSale, which is passed along when a bill is opened in sale.
     */
    private val route = savedStateHandle.toRoute<DocumentsRoute.ParkedDocuments>(DocumentsRoute.ParkedDocuments.typeMap)

    // STATE
    private val searchQuery = MutableStateFlow("")

    // UI STATE
    internal val uiState: StateFlow<List<ParkedDocumentListItemUiState>>

    init {
        // The parked bills that are still new, as bills.
        val items = bills.observeUnprocessed()
        // Re-maps the parked bills on every tick of the minute ticker
        val parkedItemsUiState = combine(items, minuteTicker, ParkedItemsUiStateMapper())
        // A new query or a newly mapped list runs the filter again. Until both sources have
        // emitted, subscribers see the initial empty list.
        uiState = combine(searchQuery, parkedItemsUiState, FilterByQueryAction)
            .stateInWhileSubscribed(vmScope, emptyList())
    }

    fun openInSale(billId: String) {
        vmScope.launch {
            // Runs asynchronously, so openInSale returns before the use case finishes.
            repository(Bill.BillId(billId), route.isLaunchedFromSale)
        }
    }

    fun setSearchQuery(input: String) {
        searchQuery.value = input
    }

    /**
     * Keeps items whose title contains the query, ignoring case. For example, the query "ab" keeps
     * a title "Tab 3" but drops "A-B".
     */
    private object FilterByQueryAction : suspend (String, List<ParkedDocumentListItemUiState>) -> List<ParkedDocumentListItemUiState> {

        override suspend operator fun invoke(
            query: String,
            items: List<ParkedDocumentListItemUiState>,
        ): List<ParkedDocumentListItemUiState> = items.filter { it.documentListItemUiState.title.contains(query, true) }

    }

}
