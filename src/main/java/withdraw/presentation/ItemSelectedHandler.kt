/*
 * Callback that wraps each chosen PaymentType in WithdrawAction.PaymentTypeSelected and sends it
 * to the listener.
 */
package withdraw.presentation

import payment2.PaymentType

class ItemSelectedHandler(
    private val listener: (WithdrawAction) -> Unit,
) : (PaymentType) -> Unit {
    override fun invoke(it: PaymentType) {
        listener(WithdrawAction.PaymentTypeSelected(it))
    }
}
