/*
 * Produces the fixed warning logged when the non-tax document number path is taken.
 */
package bills.payment

import logging.LogEvent

object LogNonTaxDocumentNumber {
    fun createMessage(): LogEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            "No valid daldeNorDocumentNumber found -> using non-tax document number.",
        )
}
