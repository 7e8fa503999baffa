/*
 * Joins pending bills before sent bills, keeping order and duplicates.
 */
package bills.data

import app.bill.Bill

class MergeUnsentBillsCoroutine {

    suspend operator fun invoke(
        pendingBills: List<Bill>,
        sentBills: List<Bill>,
    ): List<Bill> = pendingBills + sentBills
}
