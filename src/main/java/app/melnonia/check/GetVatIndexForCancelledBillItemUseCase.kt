/*
 * Finds the VAT group index for a cancelled bill item by matching its rate against the
 * repository's current VAT groups. When no group matches, it falls back to the index stored on the
 * item.
 */
package app.melnonia.check

import app.bill.BillItem
import app.flow.approxEquals
import app.flow.successOrNull
import logging.LogEvent
import logging.LogEventHandler
import vat.VatGroup.VatGroupIndex
import melnonia.MelnoNiaRepositoryImpl

class GetVatIndexForCancelledBillItemUseCase(private val client: MelnoNiaRepositoryImpl) {
    private val logger = lazy { LogEventHandler("GetVatIndexForCancelledBillItemUseCase") }

    suspend operator fun invoke(item: BillItem): VatGroupIndex {
        // A null result becomes an empty list, so no group can match and the fallback below is
        // used.
        val melnoNia = client.melnoNiaFlow.successOrNull().orEmpty()
        val exactRate = melnoNia.find { vatGroup ->
            item.vatGroupRate approxEquals vatGroup.rate
        }

        // Fall back to the item's own index when no group matches its rate
        val index = exactRate?.index ?: run {
            // The logger is created only the first time a lookup misses.
            logger.value.let {
                it.invoke { LogEvent.MessageEvent.ErrorMessageEvent("VAT group not found for VAT rate: ${item.vatGroupRate}") }
            }
            item.vatGroupIndex
        }

        return index
    }
}
