package app.billing2

import g3.c_2
import g3.i_2
import k3.b_2
import l3.d_2

internal class BillPaymentCardInfoQueries(driver: d_2, val cardInfoAdapter: BillPaymentCardInfoEntity.Adapters) :
    i_2(driver) {
    /**
     * LIMIT 1 keeps a single row even if several rows share the payment id.
     */
    inner class SelectBillPaymentCardInfoQuery<out T : Any>(val billPaymentId: BillPaymentId, mapper: BillRowMapper2<T>) :
        c_2<T>(mapper) {
        override fun <R> a(mapper: (k3.c_2) -> b_2<R>): b_2<R> = this@BillPaymentCardInfoQueries.a.N(
            1308614577,
            """
            |SELECT * FROM billPaymentCardInfoEntity
            |WHERE bill_payment_id = ?
            |LIMIT 1
            """.trimMargin(),
            mapper,
            1,
        ) {
            g(0, billPaymentId.value)
        }

        override fun e(listener: c_2.a_2) {
            this@BillPaymentCardInfoQueries.a.L0("billPaymentCardInfoEntity", listener = listener)
        }

        override fun f(listener: c_2.a_2) {
            this@BillPaymentCardInfoQueries.a.w1("billPaymentCardInfoEntity", listener = listener)
        }

        override fun toString(): String = "BillPaymentCardInfo.sq:selectBillPaymentCardInfo"
    }

    inner class TipsInfoByClosureIdQuery<out T : Any>(val closureId: Long?, mapper: PointRowMapper<T>) :
        c_2<T>(mapper) {
        /**
         * No statement id is passed, because the SQL text differs between the two forms.
         */
        override fun <R> a(mapper: (k3.c_2) -> b_2<R>): b_2<R> = this@BillPaymentCardInfoQueries.a.N(
            null,
            """
            |SELECT
            |    TOTAL(tip_amount) AS total,
            |    COUNT(bpcie.id) AS count
            |FROM billPaymentCardInfoEntity bpcie
            |JOIN billPaymentEntity ON (bpcie.bill_payment_id = billPaymentEntity.id)
            |JOIN billEntity ON (billEntity.id = billPaymentEntity.bill_id)
            |WHERE
            |    closure_id ${if (closureId == null) "IS" else "="} ? AND
            |    is_accepted = 1 AND
            |    IFNULL(bpcie.tip_amount, 0) != 0
            """.trimMargin(),
            mapper,
            1,
        ) {
            b(0, closureId)
        }

        /**
         * Listens on all three joined tables, because a change to any of them can alter the
         * totals.
         */
        override fun e(listener: c_2.a_2) {
            this@BillPaymentCardInfoQueries.a.L0("billPaymentCardInfoEntity", "billPaymentEntity", "billEntity", listener = listener)
        }

        override fun f(listener: c_2.a_2) {
            this@BillPaymentCardInfoQueries.a.w1("billPaymentCardInfoEntity", "billPaymentEntity", "billEntity", listener = listener)
        }

        override fun toString(): String = "BillPaymentCardInfo.sq:tipsInfoByClosureId"
    }
}
