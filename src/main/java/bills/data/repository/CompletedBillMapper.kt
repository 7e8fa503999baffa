/*
 * Turns one bill query row into a CompletedBill; as a suspend function type, it can be handed
 * straight to PagingData.map.
 */
package bills.data.repository

import app.bill.CompletedBill
import app.billing2.SelectBillsDesc

internal class CompletedBillMapper : suspend (SelectBillsDesc) -> CompletedBill {

    override suspend fun invoke(item: SelectBillsDesc): CompletedBill {
        // A null processed total or rounding becomes 0.0; every other field is copied as is.
        return CompletedBill(id = item.id,
            number = item.number,
            fiscalDocumentNumber = item.fiscal_document_number,
            type = item.type,
            date = item.processed_at_utc,
            userId = item.user_id,
            totalSumInclDisc = item.processed_total_sum_incl_disc ?: 0.0,
            rounding = item.rounding ?: 0.0,
            isForbiddenCancellation = item.is_forbidden_cancellation,
            reference = item.reference)
    }
}
