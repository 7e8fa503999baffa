/*
 * Singleton that builds a warning event, with no throwable attached, for an update of an existing
 * order whose quantity is zero.
 */
package app.billing.update

import logging.LogEvent
import logging.LogEvent.ThrowableEvent.WarningThrowableEvent

object ZeroQuantityExistingOrderMessage : () -> LogEvent {
    override fun invoke(): LogEvent = WarningThrowableEvent(
        throwable = null,
        message = "Cannot update bill item for existing order - quantity is zero.",
    )
}
