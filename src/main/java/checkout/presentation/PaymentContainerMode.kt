/*
 * Selects which payment panel the compact checkout shows: basic, other, or amount input.
 */
package checkout.presentation

enum class PaymentContainerMode {
	BasicPaymentsWithSubPayments,
	OtherPayments,
	InputAmount
}
