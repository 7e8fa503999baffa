package checkout.model

import app.bill.BillPayment

/**
 * Represents the UI model for a bill payment item.
 *
 * This class wraps the data "billPayment" with a flag "selected" to indicate
 * whether the item is currently selected in the UI.
 *
 * @property billPayment The underlying bill payment data.
 * @property selected Indicates if the bill payment is selected (true) or not (false).
 */
data class BillPaymentUiState(val billPayment: BillPayment, val selected: Boolean)
