package app.billing2

import g3.c_2
import g3.i_2
import k3.b_2
import l3.d_2
import print.model.PaymentState

internal class LockedBillQueries(driver: d_2, val lockedBillAdapter: LockedBillEntity.Adapter) : i_2(driver) {
    /**
     * Changes only the status of an existing lock; if the bill has no lock row, nothing is
     * updated.
     */
    fun updateLockedBillStatus(status: PaymentState, billId: BillId) {
        a.Q(1684395605, "UPDATE lockedBillEntity\nSET status = ?\nWHERE bill_id = ?") {
            b(
                0,
                status.number.toLong(),
            )
            g(
                1,
                billId.value,
            )
        }
        // Notifies lockedBillEntity listeners after the update, so the lock queries that listen on
        // that table learn of the change.
        o0(1684395605, LockedBillEmitter)
    }

    /**
     * Always yields exactly one row: EXISTS returns 1 when a lock row exists for the bill, and 0
     * otherwise.
     */
    inner class IsBillLockedQuery<out T : Any>(val billId: BillId) :
        c_2<T>(IsBillLockedMapper as (k3.c_2) -> T) {
        override fun <R> a(mapper: (k3.c_2) -> b_2<R>): b_2<R> = this@LockedBillQueries.a.N(
            506280693,
            """
            |SELECT EXISTS (
            |    SELECT 1 FROM lockedBillEntity WHERE bill_id = ?
            |) AS is_locked
            """.trimMargin(),
            mapper,
            1,
        ) {
            g(
                0,
                billId.value,
            )
        }

        override fun e(listener: c_2.a_2) {
            this@LockedBillQueries.a.L0("lockedBillEntity", listener = listener)
        }

        override fun f(listener: c_2.a_2) {
            this@LockedBillQueries.a.w1("lockedBillEntity", listener = listener)
        }

        override fun toString(): String = "LockedBill.sq:isBillLocked"
    }

    /**
     * Returns no row when the bill has no lock, and a null value when the lock row has no device
     * id.
     */
    inner class LockingDeviceIdQuery<out T : Any>(val billId: BillId, mapper: NameMapper<T>) :
        c_2<T>(mapper) {
        override fun <R> a(mapper: (k3.c_2) -> b_2<R>): b_2<R> = this@LockedBillQueries.a.N(
            1121017996,
            "SELECT device_id FROM lockedBillEntity WHERE bill_id = ?",
            mapper,
            1,
        ) {
            g(
                0,
                billId.value,
            )
        }

        override fun e(listener: c_2.a_2) {
            this@LockedBillQueries.a.L0("lockedBillEntity", listener = listener)
        }

        override fun f(listener: c_2.a_2) {
            this@LockedBillQueries.a.w1("lockedBillEntity", listener = listener)
        }

        override fun toString(): String = "LockedBill.sq:getLockingDeviceId"
    }

    private object LockedBillEmitter : Function1<(String) -> Unit, Unit> {
        override fun invoke(emit: (String) -> Unit) {
            emit("lockedBillEntity")
        }
    }
}
