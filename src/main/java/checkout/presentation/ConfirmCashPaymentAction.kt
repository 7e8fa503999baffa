package checkout.presentation

import payment2.PaymentType

/**
 * Processes a cash payment of the given amount once the cash payment confirmation dialog is confirmed.
 */
class ConfirmCashPaymentAction(
	private val viewModel: BaseCheckoutScreenViewModel,
	private val amount: Double,
) {
	suspend operator fun invoke() {
		// Uses the first CASH type in the receipt list. If there is none, it throws
		// IllegalStateException and no payment is processed.
		val cashPaymentType = viewModel.receiptFlow.value
			.firstOrNull { it.type == PaymentType.PaymentMethod.CASH }
			?: throw IllegalStateException("No cash payment type found.")

		viewModel.processPayment(cashPaymentType, amount, 1)
	}
}
