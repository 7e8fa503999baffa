/*
 * Converts each load state of simple app operation views into one carrying
 * SimpleRuntimeAppOperation domain objects, then forwards it to the wrapped collector. Only
 * Success changes shape: each view becomes a domain operation with wrapped ids and translated
 * type, status and priority. Failure keeps its error type, and Loading is passed on as is.
 */
package app.appmanagement.data

import app.operation.SimpleAppOperationView
import app.download.model.File as File2
import app.download.model.Operation
import app.download.model.SimpleRuntimeAppOperation
import kotlinx.coroutines.flow.FlowCollector
import app.status.LoadState
import app.status.PaymentError

class OperationsMapCollector(
    private val downstream: FlowCollector<LoadState<List<SimpleRuntimeAppOperation>, PaymentError>>,
) : FlowCollector<LoadState<List<SimpleAppOperationView>, PaymentError>> {

    override suspend fun emit(value: LoadState<List<SimpleAppOperationView>, PaymentError>) {
        val mapped: LoadState<List<SimpleRuntimeAppOperation>, PaymentError> = when (value) {
            is LoadState.Success -> LoadState.Success(
                value.data.map { view ->
                    SimpleRuntimeAppOperation(
                        Operation.Id(view.operation_id),
                        view.file_id?.let { File2.Id(it) },
                        view.app_name,
                        view.app_package_name,
                        view.version_code,
                        view.operation_type.toDomainOperationType(),
                        view.operation_status.toDomainStatus(),
                        view.operation_priority.toDomainPriority(),
                        view.file_name,
                    )
                },
            )
            is LoadState.Failure -> LoadState.Failure(value.type)
            LoadState.Loading -> LoadState.Loading
        }
        // One downstream emission per upstream value, in order. A mapping exception thrown above
        // stops this emit before anything is forwarded.
        downstream.emit(mapped)
    }
}
