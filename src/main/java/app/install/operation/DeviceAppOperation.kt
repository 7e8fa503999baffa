package app.install.operation

import app.status.FileNotFound
import app.status.LoadState
import app.status.NullableGeneralFailure
import app.status.PaymentError
import download.DownloadResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the device engine's answer to an app operation: Success, or a Failure that names the
 * engine's error.
 */
internal suspend fun FlowCollector<LoadState<Unit, PaymentError>>.emitDeviceResult(result: DownloadResult) {
    when (result) {
        DownloadResult.Success -> emit(LoadState.Success(Unit))
        DownloadResult.Error.FileNotFound -> emit(LoadState.Failure(FileNotFound))
        is DownloadResult.Error -> emit(LoadState.Failure(NullableGeneralFailure(Exception("App operation failed: $result"))))
    }
}
