/*
 * Supplies a NotFound warning, built only on invoke, saying the code lacks valid price or weight
 * data.
 */
package plu

import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

class NoValidPriceWeightLog(private val code: String) : Function0<LogEvent> {
    override fun invoke() = WarningMessageEvent("NotFound -> $code does not have valid price or weight data.")
}
