/*
 * Turns each download LoadState for one pre-activation operation into an AppOperationState
 * download state and emits it upstream straight away, one output for each input.
 */
package appmanagement.usecase

import app.operation2.AppOperationState
import app.operation2.PreActivationAppOperation
import app.status.LoadState
import app.storage.usecase.DownloadFileToStorageUseCase
import kotlinx.coroutines.flow.FlowCollector

class ProcessStateMapper<T>(
    private val upstream: FlowCollector<AppOperationState>,
    private val operation: PreActivationAppOperation
) : FlowCollector<LoadState<DownloadFileToStorageUseCase.DownloadState, *>> {
    override suspend fun emit(value: LoadState<DownloadFileToStorageUseCase.DownloadState, *>) {
        // Loading is reported as Downloading at progress 0, so consumers see the download start.
        // Success passes the inner progress through or marks completion. Failure keeps only the
        // operation, and the error payload is not forwarded.
        val newState = when (value) {
            is LoadState.Loading -> AppOperationState.DownloadState.Downloading(operation, 0)
            is LoadState.Success -> when (val downloadState = value.data) {
                is DownloadFileToStorageUseCase.DownloadState.Downloading ->
                    AppOperationState.DownloadState.Downloading(operation, downloadState.progress)
                is DownloadFileToStorageUseCase.DownloadState.Downloaded ->
                    AppOperationState.DownloadState.Success(operation)
            }
            is LoadState.Failure -> AppOperationState.DownloadState.Failure(operation)
        }
        upstream.emit(newState)
    }
}
