/*
 * Supplies a NotFound warning, built only on invoke, saying the code is not a valid EAN13 code.
 */
package plu

import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

class NotFoundInvalidEan13Log(private val code: String) : Function0<LogEvent> {
    override fun invoke() = WarningMessageEvent("NotFound -> $code is not valid EAN13 code.")
}
