/*
 * Reads the bill id from the navigation route and folds the bill, the two settings flags, the
 * chosen type and the last error into one DiscountUiState. Dialog actions either change the
 * private type and error flows or write to the bill. Confirming goes through addDraroNo and
 * deleting through RemoveDiscountCoroutine, and each then emits end to close the dialog. Only
 * onAction and confirm write the two MutableStateFlows.
 */
package drarono

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.bills.discount.AddDraroNoUseCase
import app.compose.stateInWhileSubscribed
import app.discount.Discount
import app.events.EventSink
import app.settings4.SettingsStore
import bills.data.RemoveDiscountCoroutine
import bills.data.repository.BillRepositoryImpl
import common.model.ErrorModel
import discount3.DiscountUiState
import drarono.actions.DiscountAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import sale.discount.DiscountType
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * The bill's (document) discount dialog: the types that the settings leave on, the amount input
 * of the chosen type, and edit or delete for a discount that the bill already has.
 */
class DraroNoViewModel(
    savedStateHandle: SavedStateHandle,
    private val billRepository: BillRepositoryImpl,
    private val addDraroNo: AddDraroNoUseCase,
    private val navigationManager: EventSink,
    settings: SettingsStore,
) : ViewModel() {

    /**
     * observeBill and RemoveDiscountCoroutine get billId.value, while addDraroNo gets billId as it
     * is.
     */
    val billId = savedStateHandle.toRoute<SaleRoute.DraroNo>(SaleRoute.DraroNo.typeMap).billId

    /**
     * Null means no type is chosen yet, and DiscountTypeSelected and AddDiscountClick are the only
     * writers.
     */
    private val selectedType = MutableStateFlow<DiscountType?>(null)
    /**
     * Set only when addDraroNo reports InvalidDiscount; nothing here clears it again.
     */
    private val error = MutableStateFlow<ErrorModel?>(null)

    /**
     * isScreenDataLoaded stays false while observeBill yields null. The settings flags only narrow
     * availableDiscountOptions, and the stored type and error pass through unchanged.
     */
    val state: StateFlow<DiscountUiState> =
        combine(
            billRepository.observeBill(billId.value),
            settings.isPercentageDiscountDisabled(),
            settings.isValuableDiscountDisabled(),
            selectedType,
            error,
        ) { bill, percentageDisabled, valuableDisabled, type, currentError ->
            DiscountUiState(
                isScreenDataLoaded = bill != null,
                discountHeader = DiscountUiState.DiscountHeader.DocumentDiscount,
                itemDiscount = bill?.discount,
                availableDiscountOptions = availableDiscounts(percentageDisabled, valuableDisabled),
                selectedDiscount = type,
                infoMessageError = currentError,
            )
        }.stateInWhileSubscribed(viewModelScope, DiscountUiState(discountHeader = DiscountUiState.DiscountHeader.DocumentDiscount))

    fun onAction(action: DiscountAction) {
        when (action) {
            DiscountAction.DismissDialog, DiscountAction.CloseClick -> navigateUp()
            is DiscountAction.DiscountTypeSelected -> selectedType.value = action.type
            is DiscountAction.InputConfirmed -> viewModelScope.launch { confirm(action.type, action.value) }
            // Preselects the type of the bill's current discount: a Valuable one opens the value
            // input, and any other, or none, opens the percentage input. This reads state.value,
            // so it sees the bill only as far as state has already collected it.
            DiscountAction.AddDiscountClick -> selectedType.value = when (state.value.itemDiscount) {
                is Discount.Valuable -> DiscountType.Valuable
                else -> DiscountType.Percentage
            }
            // Removal and emitEnd run in one coroutine, so the dialog closes only after the
            // removal call returns.
            DiscountAction.DismissDialogClick -> viewModelScope.launch {
                RemoveDiscountCoroutine(billRepository.dataSource, billId.value)()
                navigationManager.emitEnd()
            }
        }
    }

    // A valid discount is stored and the dialog closes; a refused one stays on screen as its error.
    private suspend fun confirm(type: DiscountType, value: Double) {
        // Only Valuable becomes Discount.Valuable, and every other type becomes
        // Discount.Percentage with the same number.
        val discount = when (type) {
            DiscountType.Valuable -> Discount.Valuable(value)
            else -> Discount.Percentage(value)
        }
        // Every result other than InvalidDiscount counts as done and closes the dialog.
        when (val result = addDraroNo(billId, discount)) {
            is AddDraroNoUseCase.AddDraroNoResult.InvalidDiscount -> error.value = result.error
            else -> navigationManager.emitEnd()
        }
    }

    /**
     * onAction is not suspending, so emitEnd is launched in viewModelScope.
     */
    private fun navigateUp() {
        viewModelScope.launch { navigationManager.emitEnd() }
    }
}
