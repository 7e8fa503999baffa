/*
 * Holds the fill-customer-data screen's state for one bill taken from the navigation route.
 * Mutable flows for the form, the info message and the saving flag are changed by onAction. The
 * state property combines them with the settings and the bill-derived customer data through
 * fillCustomerDataState.
 */
package app.address

import app.navigation2.SaleNavigatorForwarder
import app.settings4.SettingsStore
import app.coroutines.combine as combine6Flows
import androidx.navigation.toRoute
import customer.lookup.GetCustomerFromLantaZoUseCase
import ui.infomessage.InfoMessageUiState
import designation.LockHolder
import app.bill.Bill
import bills.data.repository.BillRepositoryImpl as SaleRepository
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class FillCustomerDataViewModel(val navigator: SaleNavigatorForwarder, remoteSettingsRepository: SettingsStore, val saleRepository: SaleRepository, getCustomerFromLantaZoUseCase: GetCustomerFromLantaZoUseCase, savedStateHandle: SavedStateHandle, val coordinator: LockHolder) : ViewModel() {
    /**
     * The bill id from the route arguments keys the repository lookup.
     */
    val customerId: String = savedStateHandle.toRoute<SaleRoute.FillCustomerData>(SaleRoute.FillCustomerData.typeMap).billId.value
    val selectedCity: MutableStateFlow<InfoMessageUiState?> = MutableStateFlow<InfoMessageUiState?>(null)
    val cityOptions: Flow<Bill?> = saleRepository.observeBill(customerId)
    val cityErrorSource: ConditionalFlowMapper = ConditionalFlowMapper(cityOptions, 0)
    val formStateFlow: MutableStateFlow<FillCustomerDataInputData> = MutableStateFlow<FillCustomerDataInputData>(FillCustomerDataInputData())
    val savingFlow: MutableStateFlow<Boolean> = MutableStateFlow<Boolean>(false)
    /**
     * Argument order matters because the flows map by position to infoMessageState, isEnabled,
     * isDealer, customerData, formState and isSaving, so confirm true and region false give
     * lantaZoAvailable true.
     */
    val state: Flow<FillCustomerDataUiState> = combine6Flows(selectedCity, remoteSettingsRepository.observeConfirm(), remoteSettingsRepository.observeRegion(), cityErrorSource, formStateFlow, savingFlow, ::fillCustomerDataState)
    init {
        // Starts the initial collection at construction; it is cancelled with viewModelScope.
        viewModelScope.launch { InitialCustomerCollector(this@FillCustomerDataViewModel, getCustomerFromLantaZoUseCase).invoke(this) }
    }
}
