package app.numbers

import app.bill.Bill

interface NumberFetcher {
    /** Stores the given value. */
    suspend fun sendNumber(bill: Bill)
}
