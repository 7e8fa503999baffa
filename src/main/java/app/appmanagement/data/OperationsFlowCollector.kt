/*
 * Sits between a flow of file resource view lists and a downstream collector, converting each
 * emitted load state into domain objects before forwarding it. Success lists are mapped element by
 * element: raw ids are wrapped in File and Operation id types and the status is translated.
 * Failure keeps its error type, and Loading passes through unchanged.
 */
package app.appmanagement.data

import app.operation.DownloadableFileResourceView
import app.download.model.DownloadableFileResource
import app.download.model.File as File2
import app.download.model.Operation
import kotlinx.coroutines.flow.FlowCollector
import app.status.LoadState
import app.status.PaymentError

class OperationsFlowCollector(
    private val downstream: FlowCollector<LoadState<List<DownloadableFileResource>, PaymentError>>,
) : FlowCollector<LoadState<List<DownloadableFileResourceView>, PaymentError>> {

    override suspend fun emit(value: LoadState<List<DownloadableFileResourceView>, PaymentError>) {
        val mapped: LoadState<List<DownloadableFileResource>, PaymentError> = when (value) {
            is LoadState.Success -> LoadState.Success(
                value.data.map { view ->
                    DownloadableFileResource(
                        File2.Id(view.file_id),
                        Operation.Id(view.operation_id),
                        view.file_name,
                        view.file_url,
                        view.operation_status.toDomainStatus(),
                    )
                },
            )
            is LoadState.Failure -> LoadState.Failure(value.type)
            LoadState.Loading -> LoadState.Loading
        }
        // Emits exactly once per upstream value and in the same order, so downstream sees the same
        // sequence of states. An empty success list stays an empty success.
        downstream.emit(mapped)
    }
}
