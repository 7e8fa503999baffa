/*
 * Reports a failed file-size lookup: logs the cause, with the url, as an error event via the
 * repository's log sink, then emits it as a general remote error Failure.
 */
package app.files.download

import app.status.PaymentError
import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent

internal suspend fun FlowCollector<LoadState<Long, PaymentError.RemoteError>>.fileSizeErrorHandler(
    cause: Throwable,
    repository: FilesRemoteDataSourceImpl,
    url: String
) {
    repository.getLogSink().invoke {
        LogEvent.ThrowableEvent.ErrorThrowableEvent(
            throwable = cause,
            message = "Failed to get file size from $url."
        )
    }

    emit(LoadState.Failure(PaymentError.RemoteError.GeneralRemoteError(cause)))
}
