package app.billing2

import app.bill.Bill

private class StringIdMapper(
    private val columnAdapter: BillViewQueries,
) : Function1<k3.c_2, Bill.BillId> {
    /**
     * Reads only column 0. A null there throws NullPointerException through !!.
     */
    override fun invoke(cursor: k3.c_2): Bill.BillId {
        return Bill.BillId(
            value = cursor.a(0)!!,
        )
    }
}
