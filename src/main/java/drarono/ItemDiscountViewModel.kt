/*
 * Drives the item discount dialog for one bill item whose id comes from the navigation route. The
 * item flow, the remote settings and the local flows for loading, selected type and error are
 * combined into screenState through itemDiscountState. onAction turns user actions into a type
 * selection or into launched coroutines that apply a discount, change the price or remove the
 * discount. Success navigates up via emitEnd, and failures go into amountInput as the error on
 * screen.
 */
package drarono

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.bills.discount.AddDiscountToBillItemUseCase
import app.bills.discount.RemoveItemDiscountUseCase
import app.bills.discount.UpdateBillItemPriceUseCase
import app.compose.stateInWhileSubscribed as stateInScope
import discount3.DiscountUiState as ItemDiscountUiState
import app.bill.BillItem
import app.events.EventSink
import app.discount.Discount
import bills.data.repository.BillItemRepositoryImpl
import common.model.ErrorModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import sale.discount.DiscountType
import app.settings4.SettingsStore
import drarono.actions.DiscountAction

class ItemDiscountViewModel(
    savedStateHandle: SavedStateHandle,
    itemRepository: BillItemRepositoryImpl,
    val navigationManager: EventSink,
    val discountApplier: AddDiscountToBillItemUseCase,
    val discountValidator: UpdateBillItemPriceUseCase,
    val discountRemover: RemoveItemDiscountUseCase,
    remoteSettingsRepository: SettingsStore
) : ViewModel() {

    val inputState by lazy { DiscountType.Percentage }

    /**
     * The route is decoded with the ItemDiscount type map; itemId is passed whole to the use cases
     * and its value to the repository.
     */
    val itemId = savedStateHandle.toRoute<SaleRoute.ItemDiscount>(SaleRoute.ItemDiscount.typeMap).billItemId

    val observedItem = itemRepository.observeItems(itemId.value)

    val uiState = observedItem
        .onStart { amountInput.value = null }
        .stateInScope(viewModelScope, null)

    /**
     * The offered types keep the order Percentage, Valuable, UnitPriceChange, and uiState is
     * combined only so the list is rebuilt on item emissions, its value being ignored. For
     * example, percentage disabled, valuable enabled and unit price change on give [Valuable,
     * UnitPriceChange].
     */
    val availableDiscounts = combine(
        uiState,
        remoteSettingsRepository.isPercentageDiscountDisabled(),
        remoteSettingsRepository.isValuableDiscountDisabled(),
        remoteSettingsRepository.isUnitPriceChangeEnabled()
    ) { _, percentageDisabled, valuableDisabled, unitPriceChangeEnabled ->
        buildList {
            if (!percentageDisabled) {
                add(DiscountType.Percentage)
            }
            if (!valuableDisabled) {
                add(DiscountType.Valuable)
            }
            if (unitPriceChangeEnabled) {
                add(DiscountType.UnitPriceChange)
            }
        }
    }

    val isLoading = MutableStateFlow(false)
    val discountType = MutableStateFlow<DiscountType?>(null)
    /**
     * Despite its name, this holds the error shown on screen, set by a failed discount or price
     * update.
     */
    val amountInput = MutableStateFlow<ErrorModel?>(null)

    /** The screen's error, as loadBillItem sets it. */
    val errorState get() = amountInput

    val logger by lazy { DiscountLoggerProvider() }

    /**
     * The argument order matches itemDiscountState's parameters, so isLoading becomes isEnabled
     * and uiState the bill item; until the first emission the default state is used.
     */
    val screenState = combine(isLoading, uiState, discountType, amountInput, availableDiscounts, ::itemDiscountState)
        .stateInScope(viewModelScope, ItemDiscountUiState())

    suspend fun inputConfirmed(type: DiscountType, amount: Double) =
        when (type) {
            DiscountType.Percentage ->
                discountApplier(itemId, Discount.Percentage(amount))
                    .handleDiscountResult()

            DiscountType.Valuable ->
                discountApplier(itemId, Discount.Valuable(amount))
                    .handleDiscountResult()

            // Unit price change does not go through the discount applier; the amount goes to the
            // price update with null as its third argument, and a failure's error is shown.
            DiscountType.UnitPriceChange ->
                when (val result = discountValidator(itemId, amount, null)) {
                    is UpdateBillItemPriceUseCase.UpdatePriceResult.Success -> navigateUp()
                    is UpdateBillItemPriceUseCase.UpdatePriceResult.Failure -> {
                        amountInput.value = result.error
                    }
                }
        }

    suspend fun removeDiscount() {
        discountRemover(itemId)
        navigateUp()
    }

    /**
     * Success navigates up before the when, so its branch there does nothing and only keeps the
     * when exhaustive; Failure and InvalidDiscount both show their error.
     */
    fun AddDiscountToBillItemUseCase.AddDiscountResult.handleDiscountResult() {
        if (this is AddDiscountToBillItemUseCase.AddDiscountResult.Success) {
            navigateUp()
            return
        }

        when (this) {
            is AddDiscountToBillItemUseCase.AddDiscountResult.Failure -> amountInput.value = error
            is AddDiscountToBillItemUseCase.AddDiscountResult.InvalidDiscount -> amountInput.value = error

            is AddDiscountToBillItemUseCase.AddDiscountResult.Success -> Unit
        }
    }

    /**
     * The dialog's actions: closing leaves it, a type opens its input, an amount is applied, and
     * for an existing discount edit opens its type's input while delete removes it.
     */
    fun onAction(action: DiscountAction) {
        when (action) {
            DiscountAction.DismissDialog, DiscountAction.CloseClick -> navigateUp()
            is DiscountAction.DiscountTypeSelected -> discountType.value = action.type
            is DiscountAction.InputConfirmed -> viewModelScope.launch { inputConfirmed(action.type, action.value) }
            // Preselects the input matching the item's current discount: Valuable for a valuable
            // discount, otherwise Percentage, including when there is none.
            DiscountAction.AddDiscountClick -> discountType.value = when (screenState.value.itemDiscount) {
                is Discount.Valuable -> DiscountType.Valuable
                else -> DiscountType.Percentage
            }
            DiscountAction.DismissDialogClick -> viewModelScope.launch { removeDiscount() }
        }
    }

    /**
     * Navigation is an emit on the event sink, so it runs in a launched coroutine and callers
     * return at once.
     */
    fun navigateUp() {
        viewModelScope.launch {
            navigationManager.emitEnd()
        }
    }
}
