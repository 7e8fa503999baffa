/*
 * Base checkout screen state, made of constructor flags plus open getters that subclasses
 * override. Each getter is evaluated on every read, so an override can compute its value from
 * current data.
 */
package checkout.model

import app.catalog2.BillItem
import ui.infomessage.InfoMessageUiState

open class CheckoutUiState(
    val isEnabled: Boolean = false,
    val event: CheckoutEvent? = null,
    val isVisible: Boolean = false,
    val isDismissed: Boolean = false,
) {
    /**
     * Unlike the other members, sections is mutable and can be replaced after construction.
     */
    var sections: List<BillItem.SaleItem>? = null
    open val billPayments: List<BillPaymentUiState>? get() = null
    /**
     * amount and message have no constructor parameter, so they stay null here. As a result,
     * infoMessageUiState returns null unless it is overridden.
     */
    val amount: Double? = null
    val message: InfoMessageUiState? = null

    // The screen states of the compact and expanded checkout layouts fill these in.
    open val isLoading: Boolean get() = false
    /**
     * By default this returns the event given to the constructor.
     */
    open val checkoutResultUiState: CheckoutEvent? get() = event
    open val isPrintingBill: Boolean get() = false
    open val externalTerminalPaymentConfirmationDisplayed: Boolean get() = false
    open val cashPaymentAmountToConfirm: Double? get() = null
    open val infoMessageUiState: InfoMessageUiState? get() = message
}
