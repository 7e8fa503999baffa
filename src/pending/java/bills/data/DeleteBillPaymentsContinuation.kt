/*
 * Removes every payment row whose bill_id matches, or none if nothing matches, then notifies
 * billPaymentEntity listeners.
 */
package bills.data

suspend fun BillsLocalDataSourceImpl.deleteBillPayments(billId: String) {
    val billPaymentQueries = database.billPaymentQueries()
    billPaymentQueries.driver.execute(-1483453231, "DELETE FROM billPaymentEntity WHERE bill_id = ?") {
        bindString(0, billId)
    }
    billPaymentQueries.notifyQueries(-1483453231) { emit ->
        emit("billPaymentEntity")
    }
}
