/*
 * Builds a warning event naming the item being downloaded and its source URL, formatted when
 * invoked.
 */
package app.articles

import kotlin.jvm.internal.Lambda
import logging.LogEvent

class DownloadingLog(
    private val name: String,
    private val url: String
) : Lambda<LogEvent>(0), Function0<LogEvent> {
    override fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent("Downloading $name from $url")
    }
}
