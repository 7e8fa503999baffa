/*
 * Turns each log-append result into a log-sink event: Pending and any unlisted result do nothing,
 * while FailedToAppendLog and Success each emit an error event with no throwable.
 */
package app.di

import filelog.AppendResult
import filelog.FailedToAppendLog
import filelog.Success
import logging.LogEvent
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication

class FileSolverStateCollectorInit(private val application: FiskalProMobileApplication) {

    suspend fun collect(state: AppendResult) {
        when (state) {
            // Pending and Success are matched by equality, so they behave as single objects;
            // FailedToAppendLog is matched by type, so any instance takes that branch.
            AppendResult.Pending -> Unit
            is FailedToAppendLog -> application.logSink.invoke {
                LogEvent.ThrowableEvent.ErrorThrowableEvent(
                    message = "Failed to append log to file!",
                    throwable = null
                )
            }
            // A Success result logs the max log file size message.
            Success -> application.logSink.invoke {
                LogEvent.ThrowableEvent.ErrorThrowableEvent(
                    message = "Max log file size exceeded!",
                    throwable = null
                )
            }
            else -> Unit
        }
    }
}
