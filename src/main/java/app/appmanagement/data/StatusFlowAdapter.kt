/*
 * Turns a flow of runtime app operation view lists into a flow of operations that are to be
 * processed or recovered. It adds no buffering or state of its own. Each collect subscribes once
 * to the upstream and pushes every value through a nested collector, which maps Success lists and
 * forwards Failure and Loading unchanged.
 */
package app.appmanagement.data

import app.operation.RuntimeAppOperationView
import app.download.model.Operation
import app.download.model.RuntimeAppOperationToBeProcessedOrRecovered
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.status.LoadState
import app.status.PaymentError

class StatusFlowAdapter(
    private val upstream: Flow<LoadState<List<RuntimeAppOperationView>, PaymentError>>,
) : Flow<LoadState<List<RuntimeAppOperationToBeProcessedOrRecovered>, PaymentError>> {

    override suspend fun collect(
        collector: FlowCollector<LoadState<List<RuntimeAppOperationToBeProcessedOrRecovered>, PaymentError>>,
    ) {
        // Cold adapter: every call to collect re-collects the upstream. Values reach the caller's
        // collector in upstream order, one for one.
        upstream.collect(StatusMapCollector(collector))
    }

    /**
     * Per-value converter used only by collect above. It keeps just the id, status, type, package
     * name and file name from each view.
     */
    class StatusMapCollector(
        private val downstream: FlowCollector<LoadState<List<RuntimeAppOperationToBeProcessedOrRecovered>, PaymentError>>,
    ) : FlowCollector<LoadState<List<RuntimeAppOperationView>, PaymentError>> {

        override suspend fun emit(value: LoadState<List<RuntimeAppOperationView>, PaymentError>) {
            val mapped: LoadState<List<RuntimeAppOperationToBeProcessedOrRecovered>, PaymentError> = when (value) {
                is LoadState.Success -> LoadState.Success(
                    value.data.map { view ->
                        RuntimeAppOperationToBeProcessedOrRecovered(
                            Operation.Id(view.operationId),
                            view.operationStatus.toDomainStatus(),
                            view.operationType.toDomainOperationType(),
                            view.appPackageName,
                            view.fileName,
                        )
                    },
                )
                is LoadState.Failure -> LoadState.Failure(value.type)
                // Loading is a single object, so it is matched by equality and forwarded as the
                // same instance.
                LoadState.Loading -> LoadState.Loading
            }
            // Runs in the upstream's emitting coroutine. A slow downstream therefore holds up the
            // upstream until this call returns.
            downstream.emit(mapped)
        }
    }
}
