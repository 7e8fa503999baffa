package bills.data.repository

import app.bill.LoadState

class ParkedBillsCountStatusPredicate : suspend (LoadState<Int>) -> Boolean {
    override suspend fun invoke(status: LoadState<Int>): Boolean {
        // True for any finished load, success or failure. Other states give false.
        return status is LoadState.Success<*> || status is LoadState.Failure
    }
}
