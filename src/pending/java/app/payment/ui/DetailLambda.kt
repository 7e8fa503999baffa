/*
 * Re-runs showPaymentTypeHeader for the stored payment type with the composer it is given, passing
 * the stored changedBits with the lowest bit set through updateChangedFlags.
 */
package app.payment.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import order.checkout.OrderCheckoutScreenUiState

class DetailLambda(
    private val state: OrderCheckoutScreenUiState.PaymentType,
    private val changedBits: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        showPaymentTypeHeader(
            state,
            composer,
            updateChangedFlags(changedBits or 1)
        )
    }
}
