/*
 * Returns true once a load state is success or failure, and false otherwise.
 */
package bills.data.repository

import app.bill.LoadState2

class ParkedBillsCountStatusPredicate : suspend (LoadState2) -> Boolean {
    override suspend fun invoke(status: LoadState2): Boolean {
        return status is LoadState2.Success || status is LoadState2.Failure
    }
}
