package cashpayment

import app.evvovio.PaymentTypesFilterCollector
import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector
import payment2.PaymentType
import payment2.PaymentType.Method.CASH

/**
 * Emits the first cash payment type from each successful load of payment types.
 */
class CashPaymentTypeFlow(
    private val useCase: RepositoryHolder,
) {
    /**
     * Suspends for as long as paymentTypesFlow keeps emitting.
     */
    suspend operator fun invoke(collector: FlowCollector<PaymentType>) {
        val holder = useCase.repository
        // CASH is the only method passed to PaymentTypesFilterCollector. Non-Success states are
        // then dropped, and only the first element of each load is emitted.
        holder.repository.paymentTypesFlow
            .collect(
                PaymentTypesFilterCollector(
                    collector = NullFilteringCollector<LoadState>(
                        downstream = NullableFilteringCollector(
                            downstream = FlowCollectorAdapter(collector)
                        )
                    ),
                    methods = setOf(CASH)
                )
            )
    }

    private data class FlowCollectorAdapter(
        private val collector: FlowCollector<PaymentType>
    ) : FlowCollector<PaymentType> {
        override suspend fun emit(value: PaymentType) {
            collector.emit(value)
        }
    }
}
