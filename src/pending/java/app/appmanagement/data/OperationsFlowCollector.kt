package app.appmanagement.data

import app.operation.DownloadableFileResourceView
import app.download.model.DownloadableFileResource
import kotlinx.coroutines.flow.FlowCollector
import app.status.LoadState

/**
 * Converts each view list to domain resources and passes Failure and Loading through.
 */
class OperationsFlowCollector(
    private val downstream: FlowCollector<LoadState<List<DownloadableFileResource>, Any>>,
) : FlowCollector<LoadState<List<DownloadableFileResourceView>, Any>> {

    override suspend fun emit(value: LoadState<List<DownloadableFileResourceView>, Any>) {
        // Constructor arguments are positional and must follow DownloadableFileResource's
        // parameter order. An empty list yields an empty Success.
        val mapped: LoadState<List<DownloadableFileResource>, Any> = when (value) {
            is LoadState.Success -> LoadState.Success(
                value.data.map { view ->
                    DownloadableFileResource(
                        view.fileId,
                        view.operationId,
                        view.fileName,
                        view.fileUrl,
                        toDomainStatus(view.operationStatus),
                    )
                },
            )
            is LoadState.Failure -> LoadState.Failure(value.type)
            LoadState.Loading -> LoadState.Loading
        }
        downstream.emit(mapped)
    }
}
