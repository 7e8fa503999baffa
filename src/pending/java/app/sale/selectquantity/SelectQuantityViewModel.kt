package app.sale.selectquantity

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import ui.infomessage.InfoMessageUiState
import elretro.MoveBillItemToBillUseCase
import bills.data.repository.BillItemRepositoryImpl
import app.events.EventSink
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.compose.stateInWhileSubscribed

class SelectQuantityViewModel(
    savedStateHandle: SavedStateHandle,
    repository: BillItemRepositoryImpl,
    private val navigationManager: EventSink,
    private val actionHandler: MoveBillItemToBillUseCase
) : ViewModel() {

    private val billId: String
    private val itemId: String

    /**
     * Route arguments must be read here, before the state property below, because initializers run
     * in declaration order and that flow needs billId.
     */
    init {
        val route = savedStateHandle.toRoute<SaleRoute.SelectBillItemQuantityToMove>(
            SaleRoute.SelectBillItemQuantityToMove.typeMap
        )
        billId = route.billId
        itemId = route.itemId
    }

    private val mutableState = MutableStateFlow<InfoMessageUiState?>(null)
    /**
     * Re-emits whenever the bill's items or the info message change; everything is null until the
     * first combined emission.
     */
    val state: StateFlow<SelectQuantityUiState> = combine(
        repository.observeItems(billId), mutableState, SelectQuantityStateLambda()
    ).stateInWhileSubscribed(
        scope = viewModelScope,
        initialValue = SelectQuantityUiState(quantity = null, header = null, info = null)
    )

    /**
     * Only navigates up; the state itself is not touched.
     */
    fun refreshState() {
        viewModelScope.launch { navigationManager.navigateUp() }
    }

    fun onAction(action: SelectQuantityDialogAction) {
        when (action) {
            is SelectQuantityDialogAction.CancelDialog -> refreshState()
            is SelectQuantityDialogAction.InfoMessageResult -> {
                // Clears the message before leaving so it is not shown again.
                mutableState.value = null
                refreshState()
            }

            is SelectQuantityDialogAction.QuantityInputConfirm -> {
                viewModelScope.launch {
                    val result = actionHandler.selectBillItemQuantity(
                        billId = billId,
                        itemId = itemId,
                        requestedQuantity = action.quantity
                    )
                    // On failure the dialog stays open and the exception is shown as an info
                    // message.
                    if (result.isSuccess) refreshState()
                    else mutableState.value = result.exceptionOrNull()?.toInfoMessageUiState()
                }
            }
        }
    }

}
