/*
 * Narrows payment types from a mapping source to those enabled on the manager device whose type is
 * cash, card or QR payment, keeping their order. Null source emissions are dropped, and every
 * other emission produces exactly one list downstream, which may be empty. Enabled types of any
 * other kind are sent to the lazy logger instead of being kept.
 */
package payment.checkout

import app.bills.MappingFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import payment2.PaymentType
import payment2.PaymentType.PaymentMethod.CARD
import payment2.PaymentType.PaymentMethod.CASH
import payment2.PaymentType.PaymentMethod.QR_PAYMENT

class PaymentOptionsFlow(
    private val source: MappingFlow<List<PaymentType>>,
    private val dependencies: PaymentOptionsDependencies
) : Flow<List<PaymentType>> {

    override suspend fun collect(collector: FlowCollector<List<PaymentType>>) {
        source.filterNotNull().collect(PaymentOptionsFilterCollector(collector, dependencies))
    }

    class PaymentOptionsFilterCollector(
        private val downstream: FlowCollector<List<PaymentType>>,
        private val dependencies: PaymentOptionsDependencies
    ) : FlowCollector<List<PaymentType>> {
        override suspend fun emit(value: List<PaymentType>) {
            val filteredPaymentOptions = value.filter { it.isEnabledOnManagerDevice }
            val result = mutableListOf<PaymentType>()
            // Keep supported payment types, log the rest
            filteredPaymentOptions.forEach { paymentType ->
                when (paymentType.type) {
                    // Example: enabled CASH plus one enabled type of another kind emits [CASH] and
                    // logs one error.
                    CASH, CARD, QR_PAYMENT -> result.add(paymentType)
                    else -> dependencies.lazyLogger.value(
                        UnsupportedPaymentTypeMessage(paymentType)::create
                    )
                }
            }

            downstream.emit(result)
        }
    }
}
