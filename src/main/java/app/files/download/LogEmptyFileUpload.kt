/*
 * Builds, only when invoked, an error log event saying the given path has zero size or is missing.
 */
package app.files.download

import kotlinx.io.files.Path as AppInfo
import logging.LogEvent

class LogEmptyFileUpload(
    val file: AppInfo
) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.ErrorMessageEvent("Can not upload file - file size is 0 or file not found: $file")
    }
}
