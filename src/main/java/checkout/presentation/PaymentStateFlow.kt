/*
 * Maps a stream of payment options to rounding categories by wrapping the upstream collector. Only
 * a PaymentTypeOption with a non-null paymentType is converted through toRmPaymentType; anything
 * else emits null.
 */
package checkout.presentation

import checkout.model.PaymentOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import payment2.toRmPaymentType
import app.rounding2.Category

class PaymentStateFlow(
    private val upstream: Flow<PaymentOption?>,
) : Flow<Category?> {

    override suspend fun collect(collector: FlowCollector<Category?>) {
        // Each collect starts a fresh collection of the upstream flow.
        this.upstream.collect(PaymentStateCollector(collector))
    }

    class PaymentStateCollector(
        private val upstream: FlowCollector<Category?>
    ) : FlowCollector<PaymentOption?> {
        override suspend fun emit(paymentType: PaymentOption?) {
            val rm = (paymentType as? PaymentOption.PaymentTypeOption)?.paymentType?.let {
                it.type.toRmPaymentType()
            }

            upstream.emit(rm)
        }
    }
}
