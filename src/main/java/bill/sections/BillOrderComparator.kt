package bill.sections

import app.bill.BillOrder

// Orders without a number (and the missing order) are sorted last.
object BillOrderComparator : Comparator<BillOrder?>{
    override fun compare(first: BillOrder?, second: BillOrder?): Int {
        // Equal numbers compare as 0, so such orders count as one key.
        return compareValues(first?.billScopedOrderNumber ?: Int.MAX_VALUE, second?.billScopedOrderNumber ?: Int.MAX_VALUE)
    }
}
