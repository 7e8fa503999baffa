/*
 * Callable forwarding each tapped payment type to the view model's onPaymentTypeClick.
 */
package payment.selection

import payment.selection2.SelectionScreenUiState.PaymentType

class PaymentTypeClickHandler(private val viewModel: SelectionViewModel) : (PaymentType) -> Unit {
    override fun invoke(paymentType: PaymentType) {
        viewModel.onPaymentTypeClick(paymentType)
    }
}
