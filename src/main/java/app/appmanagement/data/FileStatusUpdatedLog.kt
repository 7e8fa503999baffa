/*
 * Builds a debug event naming a file and its new download state; the message is formatted only
 * when the lambda is invoked.
 */
package app.appmanagement.data

import app.download.model.File as File2
import kotlin.jvm.internal.Lambda
import logging.LogEvent

class FileStatusUpdatedLog(
    private val fileId: File2.Id,
    private val status: File2.DomainDownloadState,
) : Lambda<LogEvent>(0), Function0<LogEvent> {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.DebugMessageEvent("File with id: $fileId updated to status: $status.")
    }
}
