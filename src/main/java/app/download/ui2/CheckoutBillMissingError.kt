/*
 * Builds a new error event with a fixed message, which checkout uses when the bill id is missing.
 */
package app.download.ui2

import logging.LogEvent.ThrowableEvent.ErrorThrowableEvent

internal object CheckoutBillMissingError : () -> ErrorThrowableEvent {
    override fun invoke(): ErrorThrowableEvent {
        return ErrorThrowableEvent("Cannot proceed to checkout, bill is null.")
    }
}
