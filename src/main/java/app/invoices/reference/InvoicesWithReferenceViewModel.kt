/*
 * Turns a search keyword into a paged list of invoice and invoice cancellation bills for the
 * screen. onQueryChange writes the keyword into one StateFlow. The paging pipeline and uiState
 * both read from that flow. Each page of bills is joined with the current user list to build
 * display rows. Both paged flows are cached in viewModelScope, so collectors share one pager
 * instead of each starting its own.
 */
package app.invoices.reference

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bills.usecase.PrinterHolder
import app.user.User
import invoice.ui.InvoiceItemUiState
import invoice.ui.InvoicesWithReferenceScreenUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.map
import app.bill.BillType
import codelists.users.PersonLookup
import app.currency.MonetaryFormatter.formatMonetary
import app.flow.TimeUtils.formatFullDateTime
import app.compose.stateInWhileSubscribed
import bills.data.repository.BillRepositoryImpl
import bills.data.repository.KeywordPagerFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ui.status.formatLabel

@HiltViewModel
class InvoicesWithReferenceViewModel @Inject constructor(
    private val repository: PrinterHolder,
    personLookup: PersonLookup
) : ViewModel() {


    /**
     * The starting value is empty, so the first pager runs before any input. StateFlow drops a
     * value equal to the current one, so setting the same keyword again does not restart the
     * search.
     */
    private val keywordState = MutableStateFlow(value = "")

    /**
     * The list starts empty, so rows built before users load show the raw-id cashier fallback.
     */
    private val users = personLookup.createSession()
        .stateInWhileSubscribed(
            scope = viewModelScope,
            initialValue = listOf<User>()
        )

    // Restarts the paged bill search whenever the keyword changes.
    private val pagedItems = keywordState.flatMapLatest {
        // Each pager loads 15 bills per page and is limited to the two invoice bill types.
        Pager(PagingConfig(pageSize = 15), pagingSourceFactory =
            KeywordPagerFactory(
                repository = repository.printer,
                keyword = it,
                billTypes = setOf(BillType.Invoice, BillType.InvoiceCancellation),
            )
        ).flow
    }.cachedIn(scope = viewModelScope)

    val uiState = keywordState.map {
        InvoicesWithReferenceScreenUiState(keyword = it)
    }.stateInWhileSubscribed(
        scope = viewModelScope,
        initialValue = InvoicesWithReferenceScreenUiState()
    )


    fun onQueryChange(value: String) {
        keywordState.value = value
    }


    /**
     * combine maps the pages again whenever the user list changes, so the cashier labels update
     * once users arrive. For example, a bill with user_id 42 shows "(42)" until a user with id 42
     * is present.
     */
    val pagedItemsFlow = pagedItems.combine(users) { pagingData, items ->
        pagingData.map {
            // Each row does a linear search over the users. A missing processed time gives an
            // empty title, and a missing total is formatted as 0.0.
            val user = items.find { u -> u.id.value == it.user_id }

            InvoiceItemUiState(
                billId = it.id.value,
                title = it.processed_at_utc?.let { time -> time.formatFullDateTime() }.orEmpty(),
                referenceNumber = it.reference.orEmpty(),
                price = formatMonetary(it.processed_total_sum_incl_disc ?: 0.0),
                // Falls back to the raw user id when the cashier is unknown or has no label.
                cashierInfo = user?.let { found -> formatLabel(user = found) } ?: "(${it.user_id})",
                cancellation = it.type is BillType.InvoiceCancellation
            )
        }
    }.cachedIn(scope = viewModelScope)
}
