package app.sale.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

class SaleViewModel(
    savedStateHandle: SavedStateHandle,
    private val saleUseCase: AddExternalCustomerUseCase,
    private val navigator: CommonBackNavigationVmDelegate,
    private val saleAnalytics: SaleAnalyticsAddExternalCustomer,
    private val saleRouter: AddExternalCustomerRouter,
    vmScope: CoroutineScope,
) : ViewModel(vmScope) {

    /**
     * Built on first read of value; the init coroutine below is that first read.
     */
    val state = lazy {
        AddExternalCustomerReducerImpl()
    }

    /**
     * Taken from the navigation arguments of the AddExternalCustomer route, using its type map.
     */
    val saleId = savedStateHandle.resolveRoute<SaleRoute.AddExternalCustomer>(SaleRoute.AddExternalCustomer.typeMap).saleId

    private val mutableQuery = MutableStateFlow<String>("")
    val query = mutableQuery.asStateFlow()

    init {
        viewModelScope.launch {
            // Sent once per view model instance, since init runs only at construction.
            state.value.requestEvent(AddExternalCustomerUiEvent.Init)
        }
    }

    fun navigateBack() {
        navigator.navigateBack()
    }
}
