package app.bill

import vat.VatGroupIndex

/** Processed VAT totals of one bill for one VAT group. */
data class BillProcessedVatInfo(
    val vatGroupIndex: VatGroupIndex,
    val ratePercent: Double,
    val amountInclVat: Double,
    val vatAmount: Double,
)
