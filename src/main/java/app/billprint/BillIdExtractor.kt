package app.billprint

import app.bill.BillItem

/**
 * Key selector returning the bill order's shopScopedOrderNumber, typed as Any?.
 */
internal object BillIdExtractor : (BillItem) -> Any? {
    override fun invoke(billItem: BillItem): Any? = billItem.billOrder?.shopScopedOrderNumber
}
