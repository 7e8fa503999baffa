package app.bill

/** The bill that the sale works on, as the screens that open a bill by its id set it (app.bills.BillManagerImpl). */
interface BillManager {
    fun setBillId(billId: String?)
}
