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
import app.bill.Bill
import app.bill.BillItem
import app.billitem.state.UpdateBillItemQuantityUiState
import app.dialog3.DialogResult

class SelectQuantityViewModel(
    savedStateHandle: SavedStateHandle,
    repository: BillItemRepositoryImpl,
    internal val navigationManager: EventSink,
    internal val actionHandler: MoveBillItemToBillUseCase
) : ViewModel() {

    /** The bill that the item's quantity moves to. */
    internal val billId: Bill.BillId
    internal val itemId: BillItem.BillItemId

    /**
     * Route arguments must be read here, before the state property below, because initializers run
     * in declaration order and that flow needs the item id.
     */
    init {
        val route = savedStateHandle.toRoute<SaleRoute.SelectBillItemQuantityToMove>(
            SaleRoute.SelectBillItemQuantityToMove.typeMap
        )
        billId = route.toBillId
        itemId = route.billItemId
    }

    internal val mutableState = MutableStateFlow<InfoMessageUiState?>(null)
    /**
     * Re-emits whenever the bill's items or the info message change; everything is null until the
     * first combined emission.
     */
    val uiState: StateFlow<UpdateBillItemQuantityUiState> = combine(
        repository.observeItems(itemId.value), mutableState, SelectQuantityStateLambda()
    ).stateInWhileSubscribed(
        scope = viewModelScope,
        initialValue = UpdateBillItemQuantityUiState()
    )

    /**
     * Only navigates up; the state itself is not touched.
     */
    fun refreshState() {
        viewModelScope.launch { navigateUp(this@SelectQuantityViewModel) }
    }

    fun onAction(action: DialogResult) {
        when (action) {
            is DialogResult.CancelDialog -> refreshState()
            is DialogResult.InfoMessageResult -> {
                // Clears the message before leaving so it is not shown again.
                mutableState.value = null
                refreshState()
            }

            is DialogResult.QuantityInputConfirm -> {
                // On a refused quantity the dialog stays open with the reason shown as an info
                // message.
                viewModelScope.launch { moveBillItemQuantity(this@SelectQuantityViewModel, action.quantity) }
            }

            // The dialog asks no removal question.
            DialogResult.RemoveItemConfirm, DialogResult.RemoveItemCancel -> Unit
        }
    }

}
