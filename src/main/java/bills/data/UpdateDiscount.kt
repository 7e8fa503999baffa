package bills.data

import app.bill.Bill
import app.discount.Discount

internal class UpdateDiscount(
    private val discount: Discount,
    private val dataSource: BillRepository,
    private val id: String
) {
    fun execute() {
        // Each kind stores its own amount and writes null to the other column, so only one kind of
        // discount is kept on the bill.
        when (discount) {
            is Discount.Percentage -> {
                dataSource.database.billQueries
                    .updateDiscount(null, discount.percent, Bill.BillId(id))
            }

            is Discount.Valuable -> {
                dataSource.database.billQueries
                    .updateDiscount(discount.value, null, Bill.BillId(id))
            }

            else -> {}
        }
    }
}
