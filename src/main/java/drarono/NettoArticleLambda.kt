/*
 * Builds an error log event, with no throwable, naming the bill item refused because it is netto.
 */
package drarono

import app.bill.BillItem
import logging.LogEvent

internal class NettoArticleLambda(val billItem: BillItem) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.ThrowableEvent.ErrorThrowableEvent(
            "Discount cannot be applied to a netto article: ${billItem.id}.", null,
        )
    }
}
