/*
 * Logs the final outcome of an upload through the owner's log sink. A Failure produces an error
 * event carrying the whole result, and a Success produces a warning-level success event.
 */
package app.files.download

import app.status.PaymentError as AppError
import app.status.LoadState
import kotlinx.io.files.Path as AppInfo
import logging.LogEvent

class UploadResultHandler(
    val owner: FilesRemoteDataSourceImpl,
    val file: AppInfo,
) : suspend (LoadState<Unit, AppError.RemoteError>) -> Unit {
    override suspend fun invoke(result: LoadState<Unit, AppError.RemoteError>) {
        // Loading states match neither branch and log nothing.
        if (result is LoadState.Failure) {
            owner.getLogSink().log(UploadFailedLog(file, result))
        } else if (result is LoadState.Success) {
            owner.getLogSink().log(UploadSucceededLog(file))
        }
    }

    /**
     * The message embeds the result's string form, whatever LoadState's toString renders.
     */
    class UploadFailedLog(
        val file: AppInfo,
        val result: LoadState<Unit, AppError.RemoteError>,
    ) : () -> LogEvent {
        override fun invoke(): LogEvent {
            return LogEvent.MessageEvent.ErrorMessageEvent("Failed to upload file: $file, result: $result")
        }
    }

    class UploadSucceededLog(
        val file: AppInfo,
    ) : () -> LogEvent {
        override fun invoke(): LogEvent {
            return LogEvent.MessageEvent.WarningMessageEvent("File: $file uploaded successfully.")
        }
    }
}
