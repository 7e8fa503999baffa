/*
 * Inserts one payment row through the query holder passed to invoke rather than one held by the
 * class.
 */
package bills.data

import app.billing2.AppQueries
import app.billing2.BillPaymentEntity

internal class InsertBillPayment(
    private val payment: BillPaymentEntity
) {
    suspend operator fun invoke(dataSource: AppQueries) {
        dataSource.billPaymentQueries.insert(payment)
    }
}
