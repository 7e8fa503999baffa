/*
 * Produces the fixed warning logged when the last document's number is used.
 */
package bills.payment

import logging.LogEvent

object LogValidDocumentNumber {
    fun createMessage(): LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            "Valid daldeNorDocumentNumber found in FtDocInfoCommand",
        )
}
