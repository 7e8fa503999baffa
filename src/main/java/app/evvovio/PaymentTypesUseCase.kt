/*
 * Filters a stream of payment type lists down to the allowed payment methods. collect wraps the
 * downstream collector in PaymentTypesFilterCollector and passes it to the source flow, so each
 * upstream value is filtered and re-emitted in arrival order. Failure and Loading are passed on
 * with the same meaning.
 */
package app.evvovio

import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import payment2.PaymentType

class PaymentTypesUseCase(
    private val paymentTypesFlow: Flow<LoadState<List<PaymentType>, PaymentError>>,
    private val allowedTypes: Collection<PaymentType.PaymentMethod>
) : Flow<LoadState<List<PaymentType>, PaymentError>> {

    class PaymentTypesFilterCollector(
        private val downstream: FlowCollector<LoadState<List<PaymentType>, PaymentError>>,
        private val allowedTypes: Collection<PaymentType.PaymentMethod>
    ) : FlowCollector<LoadState<List<PaymentType>, PaymentError>> {
        override suspend fun emit(value: LoadState<List<PaymentType>, PaymentError>) {
            downstream.emit(
                when (value) {
                    is LoadState.Success ->
                        LoadState.Success(
                            data = buildList {
                                // Source order and duplicates are kept, and an entry stays only if
                                // its method is in allowedTypes. An empty allowed collection
                                // therefore yields an empty success list.
                                value.data.forEach {
                                    if (allowedTypes.contains(it.type)) {
                                        add(it)
                                    }
                                }
                            }
                        )
                    is LoadState.Failure -> LoadState.Failure(value.type)
                    LoadState.Loading -> LoadState.Loading //LoadState.Loading is Expected
                }
            )
        }

    }

    override suspend fun collect(downstream: FlowCollector<LoadState<List<PaymentType>, PaymentError>>) {
        paymentTypesFlow.collect(
            PaymentTypesFilterCollector(
                downstream,
                allowedTypes
            )
        )
    }
}
