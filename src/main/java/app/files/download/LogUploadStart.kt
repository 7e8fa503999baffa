/*
 * Produces, only when invoked, a warning-level log event announcing that the given path is about
 * to be uploaded.
 */
package app.files.download

import kotlinx.io.files.Path as AppInfo
import logging.LogEvent

class LogUploadStart(
    val file: AppInfo
) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent("About to upload file: $file")
    }
}
