package app.appmanagement.data

import app.operation.RuntimeAppOperationView
import app.download.model.RuntimeAppOperationToBeProcessedOrRecovered
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.status.LoadState

/**
 * Cold adapter: each collect subscribes to the upstream again and maps every emission in order.
 */
class StatusFlowAdapter(
    private val upstream: Flow<LoadState<List<RuntimeAppOperationView>, Any>>,
) : Flow<LoadState<List<RuntimeAppOperationToBeProcessedOrRecovered>, Any>> {

    override suspend fun collect(
        collector: FlowCollector<LoadState<List<RuntimeAppOperationToBeProcessedOrRecovered>, Any>>,
    ) {
        upstream.collect(StatusMapCollector(collector))
    }

    class StatusMapCollector(
        private val downstream: FlowCollector<LoadState<List<RuntimeAppOperationToBeProcessedOrRecovered>, Any>>,
    ) : FlowCollector<LoadState<List<RuntimeAppOperationView>, Any>> {

        override suspend fun emit(value: LoadState<List<RuntimeAppOperationView>, Any>) {
            // Here status comes before operation type, unlike SimpleRuntimeAppOperation. Keep the
            // argument order matching this constructor.
            val mapped: LoadState<List<RuntimeAppOperationToBeProcessedOrRecovered>, Any> = when (value) {
                is LoadState.Success -> LoadState.Success(
                    value.data.map { view ->
                        RuntimeAppOperationToBeProcessedOrRecovered(
                            view.id,
                            toDomainStatus(view.operationStatus),
                            toDomainOperationType(view.operationType),
                            view.packageName,
                            view.versionName,
                        )
                    },
                )
                is LoadState.Failure -> LoadState.Failure(value.type)
                LoadState.Loading -> LoadState.Loading
            }
            downstream.emit(mapped)
        }
    }
}
