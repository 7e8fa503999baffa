/*
 * Callback that sends WithdrawAction.PaymentTypeCanceled to the listener on each call.
 */
package withdraw.presentation

class RetryClickHandler(
    private val listener: (WithdrawAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        listener(WithdrawAction.PaymentTypeCanceled)
    }
}
