package app.install.operation

import app.flow.InstallError
import app.status.LoadState
import app.status.PaymentError
import app.bills.data.BillsDataSource
import filesystem.AppInfoFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.io.files.SystemFileSystem
import logging.LogEvent
import logging.LogEventHandler
import uploadrequest.UploadRequest

internal class InstallAppUseCase(
    val appManager: CoroutineDispatcher,
    private val repository: BillsDataSource,
    private val storage: UploadRequest,
) {
    private val events by lazy { LogEventHandler("InstallAppUseCase") }

    /**
     * Emits Loading once, then either one Failure if the resolved file is missing or the
     * repository's Success and Failure results. Repository Loading states are dropped, so Loading
     * is never emitted twice.
     */
    operator fun invoke(path: String): Flow<LoadState<Unit, PaymentError>> = flow {
        events { LogEvent.MessageEvent.WarningMessageEvent("Installing app: $path") }
        emit(LoadState.Loading)
        // The path is combined with the upload request's serial number before the existence check.
        val file = AppInfoFactory.create(path, storage.serialNumber)
        if (!SystemFileSystem.exists(file)) {
            events { LogEvent.MessageEvent.ErrorMessageEvent("File not found: $file") }
            emit(LoadState.Failure(InstallError.FileNotFound))
            return@flow
        }
        events { LogEvent.MessageEvent.WarningMessageEvent("Installing app from: $file") }
        repository.installApp(file).collect { result ->
            when (result) {
                LoadState.Loading -> {}
                is LoadState.Success -> emit(LoadState.Success(Unit))
                is LoadState.Failure -> emit(LoadState.Failure(result.type))
            }
        }
    }
}
