package app.install.operation

import app.device.other.DeviceEngine
import app.status.FileNotFound
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import logging.LogEvent
import logging.LogEventHandler
import uploadrequest.UploadRequest

internal class InstallAppUseCase(
    val appManager: CoroutineDispatcher,
    private val repository: DeviceEngine,
    private val storage: UploadRequest,
) {
    private val events by lazy { LogEventHandler("InstallAppUseCase") }

    /**
     * Emits Loading once, then either one Failure if the resolved file is missing or the
     * device engine's Success or Failure result.
     */
    operator fun invoke(path: String): Flow<LoadState<Unit, PaymentError>> = flow {
        events { LogEvent.MessageEvent.WarningMessageEvent("Installing app: $path") }
        emit(LoadState.Loading)
        // The path is combined with the upload request's folder path before the existence check.
        val file = Path(storage.folderPath, path)
        if (!SystemFileSystem.exists(file)) {
            events { LogEvent.MessageEvent.ErrorMessageEvent("File not found: $file") }
            emit(LoadState.Failure(FileNotFound))
            return@flow
        }
        events { LogEvent.MessageEvent.WarningMessageEvent("Installing app from: $file") }
        emitDeviceResult(repository.installApp(file))
    }
}
