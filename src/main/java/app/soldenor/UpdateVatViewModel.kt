/*
 * Drives a screen for changing one bill item's VAT group, and takes the item ID from the
 * navigation route. Init reads the item once, then the VAT groups valid at the current time; if
 * the item is missing or the groups are null, it emits an end event instead. Choosing a group
 * updates the item and then ends the screen.
 */
package app.soldenor

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.bill.BillItem
import app.bills.vat.BillItemVatUpdater
import app.compose.stateInWhileSubscribed
import app.events.EventSink
import app.flow.successResultOrNull
import bills.data.repository.BillItemRepositoryImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import layout.toBillItemHeader
import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import vat.VatGroup
import vat.filterValidAt
import melnonia.MelnoNiaRepositoryImpl

class UpdateVatViewModel(
    savedStateHandle: SavedStateHandle,
    billItemSource: BillItemRepositoryImpl,
    melnoNiaRepository: MelnoNiaRepositoryImpl,
    private val navigationManager: EventSink,
    private val orderRepository: BillItemVatUpdater,
) : ViewModel() {

    /**
     * Created on first use from ViewModelLoggerSupplier.
     */
    private val logger by lazy(ViewModelLoggerSupplier)

    /**
     * Only the bill item ID is kept from the decoded route.
     */
    private val routeId = savedStateHandle.toRoute<SaleRoute.UpdateBillItemVat>(
        SaleRoute.UpdateBillItemVat.typeMap
    ).billItemId

    /**
     * Set to false only after the groups load; early exits leave it true.
     */
    private val loadingState = MutableStateFlow(true)
    private val billItemState = MutableStateFlow<BillItem?>(null)
    private val groupsState = MutableStateFlow<List<VatGroup>>(emptyList())

    /**
     * Rebuilt whenever any of the three flows emits; VatUiState() is the starting value.
     */
    val uiState: StateFlow<VatUiState> =
        combine(billItemState, groupsState, loadingState) { billItem, groups, isLoading ->
            VatUiState(
                billItem = billItem?.toBillItemHeader(),
                vatState = groups,
                isLoading = isLoading,
            )
        }
        .stateInWhileSubscribed(viewModelScope, VatUiState())

    init {
        viewModelScope.launch {
            // first() takes one emission, so later changes to the item are not picked up.
            billItemState.value = billItemSource.observeItems(routeId.value).first()
            if (billItemState.value == null) {
                logger { ErrorThrowableEvent("No bill item found for ID: $routeId.", null) }
                navigateUp()
                return@launch
            }

            // The block logs the VAT-group failure event; a null result skips the filtering and
            // ends the screen at the check below.
            val groups = melnoNiaRepository.melnoNiaMappedFlow
                .successResultOrNull { logger(MelnoNiaFailureSupplier) }
                ?.filterValidAt(Clock.System.now())

            if (groups == null) {
                navigateUp()
                return@launch
            }
            groupsState.value = groups
            loadingState.value = false
        }
    }

    fun navigateUp() {
        viewModelScope.launch { navigationManager.emitEnd() }
    }

    fun onVatClick(group: VatGroup) {
        viewModelScope.launch {
            // The end event is emitted only after updateVatGroup returns.
            orderRepository.updateVatGroup(routeId, group)
            navigationManager.emitEnd()
        }
    }
}
