/*
 * Deferred factory for a warning that an article's EAN variant has no measure unit; a null EAN
 * prints as null.
 */
package app.articles

import logging.LogEvent

class MeasureUnitMissingLog(
    private val ean: String?,
    private val plu: String,
) : () -> LogEvent.MessageEvent.WarningMessageEvent {
    override fun invoke(): LogEvent.MessageEvent.WarningMessageEvent =
        LogEvent.MessageEvent.WarningMessageEvent("No measure unit found for EAN variant: $ean of article PLU: $plu")
}
