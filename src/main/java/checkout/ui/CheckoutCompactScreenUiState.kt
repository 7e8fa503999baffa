/*
 * Holds the whole checkout screen state for the compact layout as one immutable value. It fills in
 * the fields required by CheckoutUiState and adds the price bar, the bill, the customer data and
 * discount flags. The payment area is a single field of the sealed PaymentContainerUiState type,
 * so it holds exactly one of three variants at a time. By default it is the
 * basic-payments-with-sub-payments variant with empty lists.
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
 * Every field has a default, so a call with no arguments gives an empty state that is not loading.
 * Changes are made through the data class copy.
 */
internal data class CheckoutCompactScreenUiState(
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
    val paymentContainerUiState: PaymentContainerUiState = PaymentContainerUiState.BasicPaymentsWithSubPayments(),
) : CheckoutUiState() {

  /** The price bar and the bill's items, as the compact layout's top bar and payment list show them. */
  val summary: CheckoutPriceBarUiState get() = priceBarUiState
  val billItems: List<BillItem.SaleItem> get() = bill

  /**
   * Because this type is sealed, a when expression over it must cover all three variants. Adding a
   * variant forces every such when to be updated.
   */
  internal sealed interface PaymentContainerUiState {
    data class BasicPaymentsWithSubPayments(
      val basicPaymentItems: List<PaymentOption> = emptyList(),
      val subPaymentItems: List<SubPaymentItem> = emptyList(),
    ) : PaymentContainerUiState

    data class OtherPayments(
      val otherPayments: List<PaymentType> = emptyList(),
    ) : PaymentContainerUiState

    /**
     * Here the total is nullable, unlike the expanded layout's KeyboardInputEnabled. So this
     * variant can exist before any total is known.
     */
    data class InputAmount(
      val totalCheckoutAmount: TotalCheckoutAmount? = null
    ) : PaymentContainerUiState
  }
}
