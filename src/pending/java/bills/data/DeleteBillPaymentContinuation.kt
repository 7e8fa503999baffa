/*
 * Removes the one payment row with the given id from billPaymentEntity, then notifies that table's
 * listeners of the change.
 */
package bills.data

suspend fun BillsLocalDataSourceImpl.deleteBillPayment(paymentId: String) {
    val billPaymentQueries = database.billPaymentQueries()
    billPaymentQueries.driver.execute(-324947998, "DELETE FROM billPaymentEntity WHERE id = ?") {
        bindString(0, paymentId)
    }
    billPaymentQueries.notifyQueries(-324947998) { emit ->
        emit("billPaymentEntity")
    }
}
