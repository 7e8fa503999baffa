/*
 * Backs a screen for choosing a secondary action on one bill item. The item id is read from the
 * navigation route in SavedStateHandle, and loading starts in init. Three mutable flows (selected
 * item, action list, enabled flag) are combined into one UI state that is shared while subscribed.
 * Back navigation and action clicks each run as a coroutine in viewModelScope.
 */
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
import layout.toBillItemHeader
import logging.LogEventHandler
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

class SelectBillItemSecondaryActionViewModel(
    savedStateHandle: SavedStateHandle,
    billItemRepository: BillItemRepositoryImpl,
    val navigationManager: EventSink,
    val getSecondaryActionsUseCase: GetBillItemSecondaryActionsUseCase
) : ViewModel() {

    /**
     * All SecondaryActionItem entries, resolved on first access.
     */
    val secondaryActions by lazy { SecondaryActionItem.entries }

    /**
     * Decoding needs the route's typeMap, so custom argument types such as BillItemId can be read
     * back.
     */
    val route: BillItem.BillItemId =
        savedStateHandle.toRoute<SaleRoute.SelectBillItemSecondaryAction>(
            SaleRoute.SelectBillItemSecondaryAction.typeMap
        ).billItemId

    val selectedItemFlow = MutableStateFlow<BillItem?>(null)
    val itemsFlow = MutableStateFlow(emptyList<SecondaryActionItem>())
    val enabledFlow = MutableStateFlow(false)

    val logEventHandler: LogEventHandler by lazy(LoggerProvider)

    /**
     * Any change in one of the three flows rebuilds the whole UI state; until the first combine
     * result arrives, the default state is shown.
     */
    val stateFlow = combine(
        selectedItemFlow,
        itemsFlow,
        enabledFlow
    ) { item, items, enabled ->
        SelectBillItemSecondaryActionUiState(item?.toBillItemHeader(), items, enabled)
    }.stateInWhileSubscribed(
        scope = viewModelScope,
        SelectBillItemSecondaryActionUiState()
    )

    /**
     * The repository is only a constructor parameter, not a field, so it is used once here.
     */
    init {
        viewModelScope.launch { loadItems(billItemRepository) }
    }

    fun navigateUp() {
        viewModelScope.launch { navigateUpCoroutine() }
    }

    fun onActionClick(actionItem: SecondaryActionItem) {
        viewModelScope.launch { onActionClickCoroutine(actionItem) }
    }
}
