package app.numbers

import app.bill.BillItem

interface NumberSource {
    /**
     * The result may be null, so callers must handle a missing number.
     */
    suspend fun sendNumber(billItem: BillItem): String?
}
