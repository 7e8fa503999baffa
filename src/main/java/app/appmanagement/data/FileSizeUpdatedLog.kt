/*
 * Builds a debug log event only when the logger invokes it, so the operation's expected remote
 * size is read at logging time rather than at construction.
 */
package app.appmanagement.data

import app.download.model.File as File2
import app.operation2.RuntimeAppOperation
import kotlin.jvm.internal.Lambda
import logging.LogEvent

class FileSizeUpdatedLog(
    private val fileId: File2.Id,
    private val update: RuntimeAppOperation
) : Lambda<LogEvent>(0), Function0<LogEvent> {
    override fun invoke(): LogEvent {
        val size = update.fileRemoteSource.expectedSize
        return LogEvent.MessageEvent.DebugMessageEvent("File with id: $fileId updated with expected size: $size.")
    }
}
