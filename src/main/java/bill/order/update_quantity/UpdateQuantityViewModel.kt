/*
 * Runs a bill item's quantity dialog. It reads the item id from the navigation route and combines
 * the stored item with two local flags into one screen state. Each dialog action runs in its own
 * launched coroutine. Confirming zero opens the removal prompt; a successful update closes the
 * dialog, and a refused one shows a message.
 */
package bill.order.update_quantity

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.R
import app.billing.update.RemoveBillItemUseCase
import app.billing.update.UpdateBillItemQuantityUseCase
import app.billitem.state.UpdateBillItemQuantityUiState
import app.compose.stateInWhileSubscribed
import app.dialog3.DialogResult
import app.events.EventSink
import bills.data.repository.BillItemRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import layout.toBillItemHeader
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import ui.common.ActionVariant
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

/**
 * The quantity dialog of a bill item (SaleRoute.UpdateBillItemQuantity): a new quantity replaces the
 * item's own (and its child items'), a zero quantity asks whether to remove the item instead.
 */
class UpdateQuantityViewModel(
    savedStateHandle: SavedStateHandle,
    repository: BillItemRepositoryImpl,
    private val navigationManager: EventSink,
    private val updateBillItemQuantityUseCase: UpdateBillItemQuantityUseCase,
    private val removeBillItemUseCase: RemoveBillItemUseCase,
) : ViewModel() {

    /**
     * Read once, when the model is built, so the dialog always edits the item its route named; the
     * repository query takes billItemId.value, and the use cases take the id itself.
     */
    private val billItemId = savedStateHandle
        .toRoute<SaleRoute.UpdateBillItemQuantity>(SaleRoute.UpdateBillItemQuantity.typeMap).billItemId

    /**
     * True while the removal prompt shows; only a zero quantity sets it, and either removal answer
     * clears it.
     */
    private val showRemoveItemDialog = MutableStateFlow(false)
    private val infoMessage = MutableStateFlow<InfoMessageUiState?>(null)

    /**
     * A change in any of the three sources rebuilds the state; if the item is gone (null), its
     * quantity and header are null while the flags still show.
     */
    val state: StateFlow<UpdateBillItemQuantityUiState> = combine(
        repository.observeItems(billItemId.value), showRemoveItemDialog, infoMessage,
    ) { item, showRemove, message ->
        UpdateBillItemQuantityUiState(item?.formattedQuantity, item?.toBillItemHeader(), showRemove, message)
    }.stateInWhileSubscribed(viewModelScope, UpdateBillItemQuantityUiState())

    fun onAction(action: DialogResult) {
        viewModelScope.launch {
            when (action) {
                DialogResult.CancelDialog -> navigationManager.emitEnd()
                is DialogResult.InfoMessageResult -> infoMessage.value = null
                is DialogResult.QuantityInputConfirm -> if (action.quantity == 0.0) {
                    // Zero is matched exactly as a Double: 0.0 opens the prompt and sends no
                    // update, but 0.001 goes to the update use case.
                    showRemoveItemDialog.value = true
                } else if (updateBillItemQuantityUseCase(billItemId, action.quantity) == UpdateBillItemQuantityUseCase.Result.Success) {
                    navigationManager.emitEnd()
                } else {
                    // The dialog stays open with the refusal shown over it.
                    infoMessage.value = InfoMessageUiState(
                        type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
                        message = StringResource(resId = R.string.sale_quantity_not_allowed),
                    )
                }
                DialogResult.RemoveItemConfirm -> {
                    showRemoveItemDialog.value = false
                    // The dialog ends only after the removal returns, because the call suspends
                    // this coroutine.
                    removeBillItemUseCase(billItemId)
                    navigationManager.emitEnd()
                }
                DialogResult.RemoveItemCancel -> showRemoveItemDialog.value = false
            }
        }
    }
}
