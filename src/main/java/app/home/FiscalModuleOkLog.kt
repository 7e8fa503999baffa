/*
 * Stateless function object yielding a fixed warning-level log event per call.
 */
package app.home

import logging.LogEvent
import logging.LogEvent.MessageEvent

internal object FiscalModuleOkLog : () -> LogEvent {
    override fun invoke() = MessageEvent.WarningMessageEvent("Fiscal module OK.")

}
