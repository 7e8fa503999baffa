/*
 * Locks the bill for the given owner by calling the data source's lockBillWork inside a
 * transaction, passing lockRef to receive the produced value.
 */
package bills.data

internal class LockBillWork(
    private val dataSource: BillsLocalDataSourceImpl,
    private val billId: String,
    private val lockOwner: String,
    private val lockRef: LockRef,
) {
    suspend operator fun invoke() {
        dataSource.database.transaction {
            dataSource.lockBillWork(
                billId = billId,
                lockOwner = lockOwner,
                lockRef = lockRef
            )
        }
    }
}
