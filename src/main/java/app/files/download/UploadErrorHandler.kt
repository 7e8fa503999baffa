/*
 * Handles an exception thrown during an upload. It first logs the path and throwable through the
 * owner's log sink. It then emits a Failure wrapping the throwable as a general remote error, so
 * the collector sees an error state instead of the exception.
 */
package app.files.download

import app.status.PaymentError as AppError
import app.status.LoadState
import kotlinx.io.files.Path as AppInfo
import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent

class UploadErrorHandler(
    val owner: FilesRemoteDataSourceImpl,
    val file: AppInfo,
) : suspend (FlowCollector<LoadState<Unit, AppError.RemoteError>>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<LoadState<Unit, AppError.RemoteError>>, error: Throwable) {
        owner.getLogSink().log(UploadErrorLog(file, error))

        collector.emit(
            LoadState.Failure(
                AppError.RemoteError.GeneralRemoteError(error)
            )
        )
    }

    /**
     * Builds the message text only when invoked.
     */
    class UploadErrorLog(
        val file: AppInfo,
        val error: Throwable,
    ) : () -> LogEvent {
        override fun invoke(): LogEvent {
            return LogEvent.MessageEvent.ErrorMessageEvent("Failed to upload file: $file, error: $error")
        }
    }
}
