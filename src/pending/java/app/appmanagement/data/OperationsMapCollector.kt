package app.appmanagement.data

import app.operation.SimpleAppOperationView
import domain.OperationGroup
import app.download.model.SimpleRuntimeAppOperation
import kotlinx.coroutines.flow.FlowCollector
import app.status.LoadState

/**
 * Maps operation views to runtime operations and keeps the Failure type unchanged.
 */
class OperationsMapCollector(
    private val downstream: FlowCollector<LoadState<List<SimpleRuntimeAppOperation>, Any>>,
) : FlowCollector<LoadState<List<SimpleAppOperationView>, Any>> {

    override suspend fun emit(value: LoadState<List<SimpleAppOperationView>, Any>) {
        val mapped: LoadState<List<SimpleRuntimeAppOperation>, Any> = when (value) {
            is LoadState.Success -> LoadState.Success(
                value.data.map { view ->
                    SimpleRuntimeAppOperation(
                        view.id,
                        view.groupId?.let { OperationGroup.Id(it) },
                        view.packageName,
                        view.versionName,
                        view.versionCode,
                        toDomainOperationType(view.operationType),
                        toDomainStatus(view.operationStatus),
                        toDomainPriority(view.priority),
                        view.message,
                    )
                },
            )
            is LoadState.Failure -> LoadState.Failure(value.type)
            LoadState.Loading -> LoadState.Loading
        }
        downstream.emit(mapped)
    }
}
