package app.sale.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.presentation.viewmodel.BackNavigationVmDelegateImpl
import bills.data.repository.BillRepositoryImpl
import bills.usecase.customer.AddLantaZoCustomerIdToBillUseCase
import bills.usecase.customer.BillRepositoryHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

class SaleViewModel(
    savedStateHandle: SavedStateHandle,
    val saleUseCase: BillRepositoryImpl,
    val customerIdUseCase: AddLantaZoCustomerIdToBillUseCase,
    val clearCustomerIdUseCase: BillRepositoryHolder,
    val navigator: BackNavigationVmDelegateImpl,
    vmScope: CoroutineScope,
) : ViewModel(vmScope) {

    /**
     * Logger of the external customer dialog, built on first use.
     */
    val state = lazy(TagLoggerProvider)

    /**
     * Taken from the navigation arguments of the AddExternalCustomer route, using its type map.
     */
    val saleId = savedStateHandle.toRoute<SaleRoute.AddExternalCustomer>(SaleRoute.AddExternalCustomer.typeMap).billId

    val mutableQuery = MutableStateFlow<String>("")
    val query = mutableQuery.asStateFlow()

    init {
        // Loads the bill's current external id once per view model instance.
        viewModelScope.launch { AddExternalCustomerInitContinuation(this@SaleViewModel).run() }
    }

    /** Edits of the id field come back through query. */
    fun updateCustomerId(customerId: String) {
        mutableQuery.value = customerId
    }

    /** Stores the typed id on the bill (a blank one removes it), then closes the dialog. */
    fun saveCustomerId() {
        viewModelScope.launch {
            state.value(SavingIdLogger(this@SaleViewModel))
            SaveCustomerIdContinuation(this@SaleViewModel).run()
        }
    }

    fun navigateBack() {
        navigator.navigateBack()
    }
}
