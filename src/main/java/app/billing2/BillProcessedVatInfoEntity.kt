/*
 * Holds one bill's processed VAT amounts and rate for a single VAT group.
 */
package app.billing2

import app.bill.Bill
import vat.VatGroup

data class BillProcessedVatInfoEntity(
    val bill_id: Bill.BillId,
    val vat_group_index: VatGroup.VatGroupIndex,
    val rate_percent: Double,
    val amount_incl_vat: Double,
    val vat_amount: Double,
)
