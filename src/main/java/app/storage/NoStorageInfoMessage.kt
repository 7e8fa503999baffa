/*
 * Builds an error log event stating that no storage information exists for the given path.
 */
package app.storage

import okio.Path as AppInfo
import logging.LogEvent

internal class NoStorageInfoMessage(private val path: AppInfo) : () -> LogEvent {

    override fun invoke(): LogEvent = LogEvent.MessageEvent.ErrorMessageEvent(
        "No storage information for path=${path} available."
    )
}
