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

/**
 * Updates an installed app from a downloaded package in the upload request's folder: Loading,
 * then one Success or Failure (FileNotFound when the package is missing).
 */
class UpdateAppUseCase(
    val appManager: CoroutineDispatcher,
    private val device: DeviceEngine,
    private val storage: UploadRequest,
) {
    private val events by lazy { LogEventHandler("UpdateAppUseCase") }

    operator fun invoke(path: String): Flow<LoadState<Unit, PaymentError>> = flow {
        emit(LoadState.Loading)
        val file = Path(storage.folderPath, path)
        if (!SystemFileSystem.exists(file)) {
            events { LogEvent.MessageEvent.ErrorMessageEvent("File not found: $file") }
            emit(LoadState.Failure(FileNotFound))
            return@flow
        }
        events { LogEvent.MessageEvent.WarningMessageEvent("Updating app from: $file") }
        emitDeviceResult(device.updateApp(file))
    }
}
