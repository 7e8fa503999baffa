/*
 * Orders stock statuses so those whose number, turned into a string, equals the PLU come first;
 * all others compare as equal.
 */
package app.articles

import app.stock.StoreStockStatus

class PluComparator(private val plu: String?) : Comparator<StoreStockStatus> {
    override fun compare(a: StoreStockStatus, b: StoreStockStatus): Int {
        val aIsTarget = if(a.number.toString() == plu) 0 else 1
        val bIsTarget = if(b.number.toString() == plu) 0 else 1
        return compareValues(aIsTarget, bIsTarget)
    }
}
