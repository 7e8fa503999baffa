/*
 * Builds a paged, cached stream of deposit and withdrawal rows by combining pages of bills with
 * the current user list, mapped through DepositsWithdrawalsStateFlow.
 */
package app.documents.depositswithdrawals

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.bills.usecase.BillsHolder
import app.compose.stateInWhileSubscribed
import bills.data.repository.DepositsAndWithdrawalsFlow
import codelists.users.PersonLookup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import ui.resources.StringResources

public class DepositsWithdrawalsViewModel(
    stringResources: StringResources,
    billsHolder: BillsHolder,
    personLookup: PersonLookup
) : ViewModel() {
    public val state: Flow<PagingData<DepositsAndWithdrawalsItemUiState>>

    init {
        // The user list starts empty, so until users arrive, every row falls back to the
        // id-in-parentheses label.
        val users = personLookup.createSession().stateInWhileSubscribed(viewModelScope, emptyList())
        val bills = billsHolder.bills
        // Page size is 20. The factory lambda supplies a fresh paging source each time the pager
        // asks for one, which Paging requires after an invalidation.
        val pager = Pager(PagingConfig(20)) { bills.pagingSource() }
        // Caching before combine lets the same PagingData be mapped again when only the users
        // change, rather than collected twice.
        val items = DepositsAndWithdrawalsFlow(pager.flow).cachedIn(viewModelScope)
        state = combine(
            items,
            users,
            DepositsWithdrawalsStateFlow(this)
        ).cachedIn(viewModelScope)
    }
}
