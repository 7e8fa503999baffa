/*
 * Fixed warning log event refusing an article addition because a linked distribution document
 * forbids editing.
 */
package app.billing5

import logging.LogEvent

object DistributionLockedMessage : () -> LogEvent {

    override fun invoke(): LogEvent = LogEvent.MessageEvent.WarningMessageEvent(
        message = "Cannot add article - bill has associated distribution document with disabled editing",
    )
}
