/*
 * Builds a debug event announcing a new file id, formatted lazily when the logger invokes it.
 */
package app.appmanagement.data

import app.download.model.File as File2
import kotlin.jvm.internal.Lambda
import logging.LogEvent

class NewFileLog(private val fileId: File2.Id) : Lambda<LogEvent>(0), Function0<LogEvent> {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.DebugMessageEvent("New file with id: $fileId created.")
    }
}
