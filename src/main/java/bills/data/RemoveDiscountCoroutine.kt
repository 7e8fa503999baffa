/*
 * Clears both the amount and the percentage discount of one bill by setting each to null.
 */
package bills.data

import app.bill.Bill

class RemoveDiscountCoroutine(
    private val dataSource: BillRepository,
    private val billId: String,
) {
    suspend operator fun invoke() {
        dataSource.database.billQueries.updateDiscount(
            amount_discount = null,
            percentual_discount = null,
            id = Bill.BillId(billId),
        )
    }
}
