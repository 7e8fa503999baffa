/*
 * Builds an error event holding an unthrown IllegalStateException that states the summed VAT total
 * and the bill's totalSumIncDisc, used when the two do not match.
 */
package bills.payment

import app.bill.Bill
import logging.LogEvent

class LogVatMismatch(
    private val processedTotal: Double,
    private val bill: Bill,
) {
    fun createMessage(): LogEvent =
        LogEvent.ThrowableEvent.ErrorThrowableEvent(
            null,
            throwable =
                IllegalStateException(
                    "Processed VAT info total " +
                        processedTotal +
                        " does not match bill total " +
                        bill.totalSumIncDisc,
                ),
        )
}
