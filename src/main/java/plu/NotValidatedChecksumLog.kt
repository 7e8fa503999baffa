/*
 * Supplies a NotValidated warning saying the code's price or weight checksum failed, so it is not
 * GS1SK type.
 */
package plu

import logging.LogEvent
import logging.LogEvent.MessageEvent.WarningMessageEvent

class NotValidatedChecksumLog(private val code: String) : Function0<LogEvent> {
    override fun invoke() =
        WarningMessageEvent("NotValidated -> $code does not have valid price or weight checksum (it is not GS1SK type).")
}
