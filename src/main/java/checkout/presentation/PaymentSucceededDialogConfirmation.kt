/*
 * Resumes the payment held in cashPaymentState: it throws when nothing is held, clears the held
 * value so it is used only once, then processes it with no amount at index 1.
 */
package checkout.presentation

import kotlinx.coroutines.CoroutineScope

internal class PaymentSucceededDialogConfirmation(
    private val viewModel: BaseCheckoutScreenViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val paymentType =
            viewModel.cashPaymentState.value ?: error("No card payment found.")
        viewModel.cashPaymentState.value = null
        viewModel.processPayment(
            paymentMethod = paymentType,
            amount = null,
            index = 1
        )
    }
}
