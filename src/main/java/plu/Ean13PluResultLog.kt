/*
 * Supplies a warning event that puts the PLU data result's string form into its text.
 */
package plu

import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

class Ean13PluResultLog(private val result: PluDataResult) : Function0<LogEvent> {
    override fun invoke() = WarningMessageEvent("EAN13 PLU data result: $result")
}
