package app.numbers

import app.bill.Bill

interface NumberFetcher {
    /**
     * The result may be null, so callers must handle a missing number.
     */
    suspend fun sendNumber(bill: Bill): String?
}
