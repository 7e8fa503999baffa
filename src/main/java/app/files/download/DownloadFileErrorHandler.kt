/*
 * Reports a failed file download: logs the cause, with the url, as an error event through the
 * repository's log sink, then emits that cause to the collector wrapped as a general remote error
 * Failure.
 */
package app.files.download

import app.status.PaymentError
import app.progress.ProgressState
import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent

internal suspend fun FlowCollector<LoadState<ProgressState, PaymentError.RemoteError>>.downloadFileErrorHandler(
    cause: Throwable,
    repository: FilesRemoteDataSourceImpl,
    url: String
) {
    repository.getLogSink().invoke {
        LogEvent.ThrowableEvent.ErrorThrowableEvent(
            throwable = cause,
            message = "Failed to download file from $url."
        )
    }

    emit(LoadState.Failure(PaymentError.RemoteError.GeneralRemoteError(cause)))
}
