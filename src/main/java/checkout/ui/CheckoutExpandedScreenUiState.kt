/*
 * Holds the whole checkout screen state for the expanded layout. It shares the CheckoutUiState
 * overrides and the same top-level fields as the compact state. In place of a single payment
 * container it has RightPaneData, which keeps the basic payment list, the selected option, a
 * subcategory list and the keyboard state side by side. The subcategory and keyboard states vary
 * independently, and each is a sealed type with its own default.
 */
package checkout.ui

import app.bill.BillLantaZoCustomerData
import app.catalog2.BillItem
import checkout.model.BillPaymentUiState
import checkout.model.CheckoutEvent
import checkout.model.CheckoutPriceBarUiState
import checkout.model.CheckoutUiState
import checkout.model.PaymentOption
import checkout.model.SubPaymentItem
import checkout.model.TotalCheckoutAmount
import payment2.PaymentType
import ui.infomessage.InfoMessageUiState

/**
 * Fields match the compact state name for name except rightPaneData. Code that builds both layouts
 * from a shared model can fill the same names.
 */
internal data class CheckoutExpandedScreenUiState(
  val priceBarUiState: CheckoutPriceBarUiState = CheckoutPriceBarUiState(),
  val bill: List<BillItem.SaleItem> = emptyList(),
  override val billPayments: List<BillPaymentUiState> = emptyList(),
  override val isLoading: Boolean = false,
  override val checkoutResultUiState: CheckoutEvent? = null,
  override val isPrintingBill: Boolean = false,
  val draroNoEnabled: Boolean = false,
  val hasDocumentDiscount: Boolean = false,
  override val externalTerminalPaymentConfirmationDisplayed: Boolean = false,
  val customerData: BillLantaZoCustomerData? = null,
  override val cashPaymentAmountToConfirm: Double? = null,
  override val infoMessageUiState: InfoMessageUiState? = null,
  val rightPaneData: RightPaneData = RightPaneData(),
) : CheckoutUiState() {

  /**
   * The four fields are independent, so a selection, a subcategory list and keyboard state can
   * each be set without the others. A null selectedBasicPaymentItem means no option is selected.
   */
  internal data class RightPaneData(
    val basicPaymentItems: List<PaymentOption> = emptyList(),
    val selectedBasicPaymentItem: PaymentOption? = null,
    val subcategoryState: SubcategoryState = SubcategoryState.SubcategoryEmpty,
    val keyboardInputState: KeyboardInputState = KeyboardInputState.KeyboardInputDisabled,
  ) {

    /**
     * SubcategoryEmpty is the default, and at most one subcategory list is held at a time.
     */
    sealed interface SubcategoryState {
      data object SubcategoryEmpty : SubcategoryState
      /**
       * Data class equality compares the ArrayList contents element by element. Two states with
       * equal lists therefore compare equal.
       */
      data class SubcategorySubPayments(val subPaymentItems: ArrayList<SubPaymentItem>) :
        SubcategoryState

      data class SubcategoryOtherPayments(val otherPaymentTypes: ArrayList<PaymentType>) :
        SubcategoryState
    }

    sealed interface KeyboardInputState {
      /**
       * As a data object it has a single instance, so every disabled state is equal.
       */
      data object KeyboardInputDisabled : KeyboardInputState

      /**
       * The total is required, so the keyboard cannot be enabled without one. KeyboardInputDisabled is the
       * default.
       */
      data class KeyboardInputEnabled(val totalCheckoutAmount: TotalCheckoutAmount) :
        KeyboardInputState
    }
  }
}
