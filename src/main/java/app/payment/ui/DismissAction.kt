/*
 * Binds one payment type to a callback as a no-argument action.
 */
package app.payment.ui

class DismissAction(
    private val controller: (payment2.PaymentType) -> Unit,
    private val item: payment2.PaymentType
) : Function0<Unit> {
    override fun invoke() {
        controller(item)
    }
}
