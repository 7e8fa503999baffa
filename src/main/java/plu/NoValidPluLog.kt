/*
 * Supplies a NotFound warning, built only on invoke, saying the code has no valid PLU.
 */
package plu

import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

class NoValidPluLog(private val code: String) : Function0<LogEvent> {
    override fun invoke() = WarningMessageEvent("NotFound -> $code does not have valid PLU.")
}
