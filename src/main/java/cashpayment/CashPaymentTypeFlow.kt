/*
 * Exposes a flow of single payment types read from the repository's payment-types flow. Each
 * collect subscribes again, running values through a chain: a filter collector given the CASH
 * method, then one keeping only successful load states, then one taking the first list element,
 * and finally an adapter passing it to the caller.
 */
package cashpayment

import app.evvovio.PaymentTypesUseCase.PaymentTypesFilterCollector
import app.status.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import payment2.PaymentType
import payment2.PaymentType.PaymentMethod.CASH

class CashPaymentTypeFlow(
    private val useCase: RepositoryHolder,
) : Flow<PaymentType> {
    override suspend fun collect(collector: FlowCollector<PaymentType>) {
        val holder = useCase.repository
        holder.repository.paymentTypesFlow
            .collect(
                PaymentTypesFilterCollector(
                    NullFilteringCollector<List<PaymentType>>(
                        downstream = NullableFilteringCollector(
                            downstream = FlowCollectorAdapter(collector)
                        )
                    ),
                    setOf(CASH)
                )
            )
    }

    /**
     * Forwards each value unchanged so the chain ends in a collector of its own type.
     */
    private data class FlowCollectorAdapter(
        private val collector: FlowCollector<PaymentType>
    ) : FlowCollector<PaymentType> {
        override suspend fun emit(value: PaymentType) {
            collector.emit(value)
        }
    }
}
