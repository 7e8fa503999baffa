/*
 * Builds a warning event giving the absolute path of a downloaded file, formatted when invoked.
 */
package app.articles

import java.io.File
import kotlin.jvm.internal.Lambda
import logging.LogEvent

class DownloadedLog(private val file: File) : Lambda<LogEvent>(0), Function0<LogEvent> {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent("Downloaded to ${file.absolutePath}")
    }
}
