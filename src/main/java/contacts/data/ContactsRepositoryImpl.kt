package contacts.data

import app.contacts2.ContactsSettingsDataSource
import app.order.toDtoList
import app.order.toOrderDtoList
import app.status.LoadState
import app.status.PaymentError
import customer.CompanyCustomer
import customer.PersonCustomer
import customers.CompanyCustomersRequest
import customers.PersonCustomersRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import sharing.shareInScope

internal class ContactsRepositoryImpl(
    val dispatcher: CoroutineDispatcher,
    val storage: PersonCustomersRequest,
    val settings: CompanyCustomersRequest,
    val localDataSource: ContactsLocalDataSource,
    val tracker: ContactsSettingsDataSource
) {
    /**
     * Same mapping as PersonCustomersByCardFlow, applied to personCustomerViews and passed through
     * shareInScope with dispatcher.
     */
    val personCustomers: Flow<LoadState<List<PersonCustomer>, PaymentError>> = localDataSource.personCustomerViews.map {
        when (it) {
            is LoadState.Success -> LoadState.Success(it.data.toOrderDtoList())
            is LoadState.Failure -> LoadState.Failure(it.type)
            LoadState.Loading -> LoadState.Loading
        }
    }.shareInScope(dispatcher)

    /**
     * Same mapping as CompanyCustomersFlow, applied to companyCustomerViews; initializers read
     * localDataSource and dispatcher, which constructor properties set before these run.
     */
    val companyCustomers: Flow<LoadState<List<CompanyCustomer>, PaymentError>> = localDataSource.companyCustomerViews.map {
        when (it) {
            is LoadState.Success -> LoadState.Success(it.data.toDtoList())
            is LoadState.Failure -> LoadState.Failure(it.type)
            LoadState.Loading -> LoadState.Loading
        }
    }.shareInScope(dispatcher)

    /**
     * Runs SynchronizeCustomersJob for the device: a full sync clears both stored timestamps first.
     */
    fun synchronizeCustomers(
        fullSync: Boolean,
        appCode: String,
        deviceSerialNumber: String,
    ): Flow<LoadState<Unit, PaymentError>> = flow {
        SynchronizeCustomersJob(this@ContactsRepositoryImpl, appCode, deviceSerialNumber, fullSync)(this)
    }
}
