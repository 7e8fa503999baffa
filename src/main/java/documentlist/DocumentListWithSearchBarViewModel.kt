/*
 * Serves a keyword-filtered, paged list of completed bills and a small screen state, and changes
 * both through SearchAction dispatches. Each new keyword cancels the previous Pager and starts a
 * fresh one. Each bill is turned into a list item with a title, a formatted total, a date text and
 * a sale-event type. A scan collects the settings flow. It either writes the scanned result into
 * the keyword, which reloads the list, or sets an info message. uiState combines the keyword and
 * the message, so a change to either emits a new state.
 */
package documentlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.map
import app.bill.Bill
import app.bill.BillType
import app.billing3.CompletedDocumentListItemUiState
import app.bills.usecase.CancelBillItemUseCaseHolder
import app.compose.stateInWhileSubscribed
import app.currency.MonetaryFormatter
import app.documentlist.DocumentListItemUiState
import app.documentlist.SaleState
import app.flow.TimeUtils
import app.scanning.PreferredScanUseCase
import bills.data.repository.KeywordPagerFactory
import documentlist2.DocumentListWithSearchBarUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import scan.OneTimeSettings
import search.SearchAction
import ui.bills.joinWithSlash
import ui.infomessage.InfoMessageUiState
import app.styles.ActionButtonStyles

open class DocumentListWithSearchBarViewModel(
    cancelBillItemUseCase: CancelBillItemUseCaseHolder,
    private val settings: PreferredScanUseCase
): ViewModel() {
    /**
     * Starts empty, so the first pager is built with an empty keyword. Each assignment triggers a
     * new pager in pagedData.
     */
    private val searchKeyword = MutableStateFlow("")

    /**
     * Holds the most recent value emitted while a scan is being collected.
     */
    private val loadState = MutableStateFlow<OneTimeSettings?>(null)

    /**
     * The info message currently shown. Null means none, and it is reset to null when an
     * OnInfoMessageResult arrives.
     */
    private val selectedItem = MutableStateFlow<InfoMessageUiState?>(null)

    /**
     * flatMapLatest drops the old pager when the keyword changes. cachedIn keeps loaded pages in
     * viewModelScope, and the item mapping below runs on the cached data.
     */
    val pagedData = searchKeyword.flatMapLatest { keyword ->
        Pager(PagingConfig(10), pagingSourceFactory = KeywordPagerFactory(cancelBillItemUseCase.bills, keyword)).flow
    }.cachedIn(viewModelScope).map { pagingData ->
        pagingData.map { bill ->
            val title = bill.number.joinWithSlash(bill.fiscal_document_number)
            // A missing sum or rounding counts as 0.0. For example, 12.5 with null rounding
            // formats 12.5, and 12.48 with 0.02 formats 12.5.
            val totalSum = MonetaryFormatter.formatMonetary((bill.processed_total_sum_incl_disc ?: 0.0) + (bill.rounding ?: 0.0))
            // A bill with no processed time gets an empty date text rather than null.
            val displayDateTime = bill.processed_at_utc?.let { with(TimeUtils) { it.formatInstantDateTime() } }.orEmpty()
            val documentType =  when (bill.type) {
                // A sale flagged is_forbidden_cancellation is shown as cancelled. Any type other
                // than the three handled falls to UnknownSaleState.
                BillType.Sale -> if (bill.is_forbidden_cancellation) {
                    SaleState.SaleEvent.SaleEventCancelled
                } else {
                    SaleState.SaleEvent.SaleEventSale
                }

                BillType.SaleReturn -> SaleState.SaleEvent.SaleEventReturn
                BillType.SaleCancellation -> SaleState.SaleEvent.SaleEventCancellation
                else -> SaleState.UnknownSaleState
            }
            CompletedDocumentListItemUiState(
                id = bill.id,
                documentListItemUiState = DocumentListItemUiState(
                    documentType = documentType,
                    totalSum = totalSum,
                    displayDateTime = displayDateTime,
                    title = title,
                )
            )
        }
    }
    /**
     * Rebuilds the state from the latest keyword and message. Until both have emitted, observers
     * see the default DocumentListWithSearchBarUiState.
     */
    val uiState = combine(
        searchKeyword,
        selectedItem
    ) { keyword, infoMessage -> DocumentListWithSearchBarUiState(keyword, infoMessage)
    }.stateInWhileSubscribed(
        scope = viewModelScope,
        initialValue = DocumentListWithSearchBarUiState()
    )

    /** Opens a document of the list; the compact screen's subclass says where. */
    open fun openDocumentDetail(documentId: Bill.BillId) = Unit

    /**
     * Routes each search action to the flow it changes. Keyword changes and message dismissal are
     * synchronous, and only Scan launches work.
     */
    fun dispatch(action: SearchAction) {
        when (action) {
            is SearchAction.ChangeSearchKeyword -> {
                searchKeyword.value = action.searchKeyword
            }

            SearchAction.Scan -> {
                viewModelScope.launch {
                    // Every Scan launches another collector in viewModelScope, and each keeps
                    // writing state for as long as the settings flow emits.
                    settings(true, true).collect { oneTimeSettings ->
                        loadState.value = oneTimeSettings
                        when (oneTimeSettings) {
                            is OneTimeSettings.Failure -> {
                                // A failed scan shows the confirm style as the info message
                                // instead of changing the keyword.
                                selectedItem.value = ActionButtonStyles.confirmStyle
                            }

                            is OneTimeSettings.Success -> {
                                // A successful scan replaces the search keyword, which rebuilds
                                // the pager with the scanned text.
                                searchKeyword.value = oneTimeSettings.result
                            }

                            else -> Unit
                        }
                    }
                }
            }

            is SearchAction.OnInfoMessageResult -> {
                // Any result clears the message, whatever the snackbar outcome was.
                selectedItem.value = null
            }
        }
    }
}
