/*
 * Builds an error log event, with no throwable, that names the view model's item id.
 */
package drarono

import logging.LogEvent

internal class MissingBillItemLambda(val viewModel: ItemDiscountViewModel) : () -> LogEvent {
    override fun invoke(): LogEvent {
        return LogEvent.ThrowableEvent.ErrorThrowableEvent(
            "No bill item found for ID: ${viewModel.itemId}.", null, )

    }
}
