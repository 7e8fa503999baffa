/*
 * Produces a warning log event that reports the configured daily closure mode and whether a daily
 * closure is required.
 */
package closure.usecase

import config.Setting
import logging.LogEvent

class NorroRelModeMessage(
    private val mode: Setting.NorroRel.NorroRelOption,
    private val norroRelRequired: Boolean
) : () -> LogEvent.MessageEvent.WarningMessageEvent {

    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            "Daily closure mode: $mode, daily closure required: $norroRelRequired."
        )
}
