/*
 * A shared function object that accepts a BillId and ignores it.
 */
package documentlist

import app.bill.Bill

class ResultCheckLambda : Function1<Bill.BillId, Unit> {
    override fun invoke(p1: Bill.BillId) = Unit

    companion object {
        val instance = ResultCheckLambda()
    }
}
