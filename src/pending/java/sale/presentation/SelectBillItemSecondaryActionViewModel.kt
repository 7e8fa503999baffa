package sale.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.bill.BillItem
import app.bills.usecase.GetBillItemSecondaryActionsUseCase
import app.compose.stateInWhileSubscribed
import app.events.EventSink
import bills.data.repository.BillItemRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import layout.toUiModel
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

class SelectBillItemSecondaryActionViewModel(
    savedStateHandle: SavedStateHandle,
    billItemRepository: BillItemRepositoryImpl,
    private val navigationManager: EventSink,
    private val getSecondaryActionsUseCase: GetBillItemSecondaryActionsUseCase
) : ViewModel() {

    private val secondaryActions by lazy { BillItemSecondaryAction.entries }

    /**
     * Read from the navigation route arguments; the typeMap must match the one used when
     * navigating to this route.
     */
    private val billItemId: String =
        savedStateHandle.toRoute<SaleRoute.SelectBillItemSecondaryAction>(
            SaleRoute.SelectBillItemSecondaryAction.typeMap
        ).billItemId

    private val selectedItemFlow = MutableStateFlow<BillItem?>(null)
    private val itemsFlow = MutableStateFlow(emptyList<BillItemSecondaryAction>())
    private val enabledFlow = MutableStateFlow(false)

    /**
     * Starts as the default UI state and refreshes only while the state has subscribers.
     */
    val state = combine(
        selectedItemFlow,
        itemsFlow,
        enabledFlow
    ) { item, items, enabled ->
        SelectBillItemSecondaryActionUiState(item?.toUiModel(), items, enabled)
    }.stateInWhileSubscribed(
        scope = viewModelScope,
        SelectBillItemSecondaryActionUiState()
    )

    init {
        viewModelScope.launch {
            // The item may be missing; the null is published and the action list is still shown.
            val item = billItemRepository.billItemOrNull(billItemId)
            selectedItemFlow.value = item
            // The action list is set after the item, so both appear from the same load.
            itemsFlow.value = secondaryActions
        }
    }

    fun onActionClicked() {
        viewModelScope.launch {
            navigationManager.navigateUp()
        }
    }
}
