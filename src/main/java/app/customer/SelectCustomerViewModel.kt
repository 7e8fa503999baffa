package app.customer

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.bill.BillLantaZoCustomerId
import app.order.toDtoList
import app.order.toOrderDtoList
import app.presentation.viewmodel.BackNavigationVmDelegateImpl
import app.status.LoadState
import bills.usecase.customer.AddLantaZoCustomerIdToBillUseCase
import contacts.data.ContactsLocalDataSource
import customer.model.Party
import database.asResourceFlow
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import app.events.EventSink
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * The customer picker of the sale route SelectCustomer: the address book's persons and companies that
 * match the typed text (all of them while it is blank); the chosen one is set on the bill.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SelectCustomerViewModel(
    handle: SavedStateHandle,
    private val contacts: ContactsLocalDataSource,
    private val dispatcher: CoroutineDispatcher,
    private val addCustomerToBill: AddLantaZoCustomerIdToBillUseCase,
    navigator: EventSink,
) : ViewModel() {

    private val route = handle.toRoute<SaleRoute.SelectCustomer>(SaleRoute.SelectCustomer.typeMap)
    private val back = BackNavigationVmDelegateImpl(viewModelScope, navigator)

    private val mutableQuery = MutableStateFlow(route.predefinedInput)
    val query: StateFlow<String> = mutableQuery.asStateFlow()

    val customers: StateFlow<List<Party>> = mutableQuery.flatMapLatest { text ->
        val companyQueries = contacts.database.companyCustomerViewQueries
        val personQueries = contacts.database.personCustomerViewQueries
        val term = text.trim()
        // LIKE takes the text as typed, GLOB its lower case; both match anywhere in the column.
        val like = "%$term%"
        val glob = "*${term.lowercase()}*"
        val persons = if (term.isEmpty()) personQueries.selectAll()
        else personQueries.AllPersonCustomersQuery(glob, like, app.billing2.ViewCursorMapper(personQueries))
        val companies = if (term.isEmpty()) companyQueries.selectAll()
        else companyQueries.CompanyCustomerSearchQuery(like, glob, app.billing2.TableRowMapper(companyQueries))
        combine(persons.asResourceFlow(dispatcher), companies.asResourceFlow(dispatcher)) { p, c ->
            (p as? LoadState.Success)?.data.orEmpty().toOrderDtoList().map { Party.PartyPerson(it) } +
                (c as? LoadState.Success)?.data.orEmpty().toDtoList().map { Party.PartyCompany(it) }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun onQueryChange(text: String) {
        mutableQuery.value = text
    }

    /** Sets the customer on the bill (its price list and discount with it), then closes the picker. */
    suspend fun selectCustomer(customer: Party) {
        val id = when (customer) {
            is Party.PartyPerson -> BillLantaZoCustomerId.PersonIdentifier(customer.data.id)
            is Party.PartyCompany -> BillLantaZoCustomerId.CompanyIdentifier(customer.data.id)
        }
        addCustomerToBill(route.billId, id)
        back.navigateBack()
    }

    fun navigateBack() = back.navigateBack()
}
