package obleria

import androidx.lifecycle.SavedStateHandle
import app.client.ModelClientGetter
import app.flow.stateInWhileSubscribed
import app.holder.ValueHolder
import app.util.minuteTicker
import bills.data.flow.BillListFlow
import bills.data.repository.ItemDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import routing.resolveRoute
import sale.parked.OpenBillInSaleUseCase
import sk.aldatra.kit.feature.documents.DocumentsRoute

internal class ObleRiaVmDelegateImpl(
    private val vmScope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
    holder: ValueHolder,
    private val repository: OpenBillInSaleUseCase,
) {

    private val route = savedStateHandle.resolveRoute(DocumentsRoute.ParkedDocuments::class, DocumentsRoute.ParkedDocuments.typeMap)

    // STATE
    private val searchQuery = MutableStateFlow("")

    // UI STATE
    internal val uiState: StateFlow<List<ParkedDocumentListItemUiState>>

    init {
        // Both casts throw ClassCastException if the holder's value or its client has another
        // type.
        val dao = (holder.value as ModelClientGetter).client as ItemDao
        val parkedItems = dao.dataSource.selectParkedBills()
        val items = BillListFlow(parkedItems, dao)
        // Re-maps the parked bills on every tick of the minute ticker
        val parkedItemsUiState = combine(items, minuteTicker, ParkedItemsUiStateMapper())
        // Filtering is case-insensitive, and an empty query matches every title. emptyList() is
        // the value seen before the first combined emission.
        uiState = combine(searchQuery, parkedItemsUiState, FilterByQueryAction)
            .stateInWhileSubscribed(vmScope, emptyList())
    }

    fun openInSale(billId: String) {
        // Runs in vmScope, so an open still in progress is cancelled along with that scope.
        vmScope.launch {
            repository.openBill(billId, route.isLaunchedFromSale)
        }
    }

    fun setSearchQuery(input: String) {
        // StateFlow drops values equal to the current one, so repeating the same query does not
        // re-filter.
        searchQuery.value = input
    }

    private object FilterByQueryAction : suspend (String, List<ParkedDocumentListItemUiState>) -> List<ParkedDocumentListItemUiState> {

        override suspend operator fun invoke(
            query: String,
            items: List<ParkedDocumentListItemUiState>,
        ): List<ParkedDocumentListItemUiState> = items.filter { it.documentListItemUiState.title.contains(query, true) }

    }

}
