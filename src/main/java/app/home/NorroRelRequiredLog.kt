/*
 * Stateless function object returning a fixed warning-level log event per call.
 */
package app.home

import logging.LogEvent
import logging.LogEvent.MessageEvent

internal object NorroRelRequiredLog : () -> LogEvent {
    override fun invoke() = MessageEvent.WarningMessageEvent("Daily closure required.")

}
