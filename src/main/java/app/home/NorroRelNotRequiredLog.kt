/*
 * Stateless function object that returns a fixed warning-level log event on every call.
 */
package app.home

import logging.LogEvent
import logging.LogEvent.MessageEvent

internal object NorroRelNotRequiredLog : () -> LogEvent {
    override fun invoke() = MessageEvent.WarningMessageEvent("Daily closure not required.")

}
