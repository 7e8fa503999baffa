/*
 * Supplies, on each call, a new warning log event saying the distribution documents update was
 * cancelled.
 */
package distribution.overview

import logging.LogEvent

internal object CancelledUpdateMessage :
    () -> LogEvent.MessageEvent.WarningMessageEvent
{
    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent(
            "Distribution documents update was cancelled."
        )
}
