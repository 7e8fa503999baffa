package app.numbers

import app.bill.BillItem

interface NumberSource {
    /** Stores the given value. */
    suspend fun sendNumber(billItem: BillItem)
}
