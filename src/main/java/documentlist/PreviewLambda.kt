/*
 * A shared one-argument function that takes a Bill.BillId and does nothing, used as
 * PreviewContent's long-click handler.
 */
package documentlist

import app.bill.Bill
import kotlin.jvm.internal.Lambda

internal class PreviewLambda(arity: Int) : Lambda<Unit>(arity), Function1<Bill.BillId, Unit> {
    companion object {
        val instance: PreviewLambda = PreviewLambda(1)
    }

    override fun invoke(billId: Bill.BillId) {}
}
