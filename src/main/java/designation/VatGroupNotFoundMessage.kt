/*
 * Lazily builds an error event naming the VAT group index of a distribution item that matched no
 * group.
 */
package designation

import distribution.model.DistributionItem
import logging.LogEvent
import logging.LogEvent.MessageEvent.ErrorMessageEvent

internal class VatGroupNotFoundMessage(
    val item: DistributionItem,
) : () -> LogEvent {
    override fun invoke(): LogEvent = ErrorMessageEvent(
        "No valid VAT group found for index ${item.vatGroupIndex}"
    )
}
