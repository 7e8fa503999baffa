/*
 * Builds, on each call, a warning log event reporting the required size, the available space
 * (printed as null when unknown) and whether the path's space is available.
 */
package app.storage

import okio.Path as AppInfo
import logging.LogEvent

internal class InsufficientSpaceMessage(
    private val requiredSize: Long,
    private val availableSpace: Long?,
    private val path: AppInfo,
    private val available: Boolean
) : () -> LogEvent {

    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            "Required size=${requiredSize}, available space=${availableSpace}. Is space on path=${path} available: ${available}"
        )
}
