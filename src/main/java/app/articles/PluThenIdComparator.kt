/*
 * Sorts PLU matches first, then by number within each group; for example, PLU "5" over numbers 9,
 * 3, 5 yields 5, 3, 9.
 */
package app.articles

import app.stock.StoreStockStatus

class PluThenIdComparator(val pluComparator: PluComparator) : Comparator<StoreStockStatus> {
    override fun compare(o1: StoreStockStatus, o2: StoreStockStatus): Int {
        val pluComparison = pluComparator.compare(o1, o2)
        return if(pluComparison == 0) {
            compareValues(o1.number, o2.number)
        } else {
            pluComparison
        }
    }
}
