/*
 * Supplies a NotFound warning, built only on invoke, saying the code's prefix is not a known
 * prefix.
 */
package plu

import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

class UnknownPrefixLog(private val code: String) : Function0<LogEvent> {
    override fun invoke() = WarningMessageEvent("NotFound -> $code has unknown prefix.")
}
