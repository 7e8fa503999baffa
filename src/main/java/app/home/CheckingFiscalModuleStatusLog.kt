/*
 * Stateless function object that returns a fresh warning-level log event with fixed text.
 */
package app.home

import logging.LogEvent
import logging.LogEvent.MessageEvent

internal object CheckingFiscalModuleStatusLog : () -> LogEvent {
    override fun invoke() = MessageEvent.WarningMessageEvent("Checking fiscal module status...")

}
