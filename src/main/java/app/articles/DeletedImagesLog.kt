/*
 * Builds a warning event listing only the names of the local image files about to be deleted,
 * computed when invoked.
 */
package app.articles

import java.io.File
import kotlin.jvm.internal.Lambda
import logging.LogEvent

class DeletedImagesLog(
    private val list: List<File>
) : Lambda<LogEvent>(0), Function0<LogEvent> {
    override fun invoke(): LogEvent {
        val ls = list.map { it.name }
        return LogEvent.MessageEvent.WarningMessageEvent("Local images to be deleted : $ls")
    }
}
