/*
 * Runs the query that forbids full cancellation of the bill with the given id.
 */
package bills.data

internal class ForbidCancellationFullBill(
    private val dataSource: BillsLocalDataSourceImpl,
    private val billId: String,
) {
    suspend operator fun invoke() {
        dataSource.database.billQueries.forbidCancellationFullBill(billId)
    }
}
