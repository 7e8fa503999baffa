package documentlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import androidx.paging.map
import app.bill.BillType
import app.billing3.CompletedDocumentListItemUiState
import app.bills.usecase.CancelBillItemUseCaseHolder
import app.compose.stateInWhileSubscribed
import app.currency.MonetaryFormatter
import app.documentlist.DocumentListItemUiState
import app.documentlist.SaleState
import app.flow.TimeUtils
import app.scanning.PreferredScanUseCase
import bills.data.repository.BillRepositoryImpl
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

internal open class DocumentListWithSearchBarViewModel(
    cancelBillItemUseCase: CancelBillItemUseCaseHolder,
    private val settings: PreferredScanUseCase
): ViewModel() {
    private val searchKeyword = MutableStateFlow("")

    private val loadState = MutableStateFlow<OneTimeSettings?>(null)

    private val selectedItem = MutableStateFlow<InfoMessageUiState?>(null)

    /**
     * Each new keyword cancels the previous pager and starts a fresh query with pages of 10.
     * cachedIn sits before the item mapping, so the mapping reruns for every collector.
     */
    val pagedData = searchKeyword.flatMapLatest { keyword ->
        BillRepositoryImpl
            .createBillQuery(10, KeywordPagerFactory(cancelBillItemUseCase.bills, keyword))
    }.cachedIn(viewModelScope).map { pagingData ->
        pagingData.map { bill ->
            val title = joinWithSlash(bill.number, bill.fiscalDocumentNumber)
            // The shown total includes rounding, e.g. 100.00 with rounding -0.02 displays 99.98.
            val totalSum = MonetaryFormatter.Default.format(bill.totalAmount + bill.roundingAmount)
            // A bill without a processed time gets an empty second line instead of a date.
            val displayDateTime = bill.processedAtUtc?.let(TimeUtils::formatInstantDateTime).orEmpty()
            val documentType =  when (bill.type) {
                // A sale flagged isForbiddenCancellation is marked Cancelled rather than Sale.
                BillType.Sale -> if (bill.isForbiddenCancellation) {
                    SaleState.SaleEvent.Cancelled
                } else {
                    SaleState.SaleEvent.Sale
                }

                BillType.SaleReturn -> SaleState.SaleEvent.Return
                BillType.SaleCancellation -> SaleState.SaleEvent.Cancellation
                else -> SaleState.Unknown
            }
            CompletedDocumentListItemUiState(
                itemId = bill.id,
                state = DocumentListItemUiState(
                    mark = documentType,
                    primaryValue = totalSum,
                    primaryValueSecondLine = displayDateTime,
                    secondaryValue = title,
                )
            )
        }
    }
    /**
     * Only the keyword and info message live here; the list itself comes from pagedData.
     */
    val uiState = combine(
        searchKeyword,
        selectedItem
    ) { keyword, infoMessage -> DocumentListWithSearchBarUiState(keyword, infoMessage)
    }.stateInWhileSubscribed(
        scope = viewModelScope,
        initialValue = DocumentListWithSearchBarUiState()
    )

    fun dispatch(action: SearchAction) {
        when (action) {
            is SearchAction.ChangeSearchKeyword -> {
                searchKeyword.value = action.searchKeyword
            }

            SearchAction.Scan -> {
                viewModelScope.launch {
                    // Every scan emission is kept in loadState. A failure raises an info message.
                    // A success replaces the keyword, which restarts the paged query.
                    settings.scan(true, true).collect { oneTimeSettings ->
                        loadState.value = oneTimeSettings
                        when (oneTimeSettings) {
                            is OneTimeSettings.Failure -> {
                                selectedItem.value = ActionButtonStyles.confirmStyle
                            }

                            is OneTimeSettings.Success -> {
                                searchKeyword.value = oneTimeSettings.result
                            }

                            else -> Unit
                        }
                    }
                }
            }

            is SearchAction.OnInfoMessageResult -> {
                // Any snackbar outcome clears the message, so it is shown once.
                selectedItem.value = null
            }
        }
    }
}
