package app.billing2

class BillPaymentQrInfoQueries(
  driver: l3.d_2,
  private val adapter: BillPaymentQrInfoEntity.BillPaymentQrInfoAdapter,
) : g3.i_2(driver) {
  /**
   * Holds the bill_payment_id used as the single query parameter.
   */
  inner class SelectBillPaymentQrInfoQuery<out T : Any>(
    public val bill_payment_id: String,
    mapper: RecordMapper,
  ) : g3.c_2<T>(mapper) {
    /**
     * LIMIT 1 returns at most one row even when several rows share a bill_payment_id.
     */
    override fun <R> a(mapper: (k3.c_2) -> k3.b_2<R>): k3.b_2<R> = this@BillPaymentQrInfoQueries.a.N(
        -1537241903,
        """
        |SELECT * FROM billPaymentQrInfoEntity
        |WHERE bill_payment_id = ?
        |LIMIT 1
        """.trimMargin(),
        mapper,
        1
      ) {
      // Bound as a String, while the entity types this field as BillPayment.Id.
      g(0, bill_payment_id)
    }

    override fun e(listener: g3.c_2.a_2) {
      this@BillPaymentQrInfoQueries.a.L0(arrayOf("billPaymentQrInfoEntity"), listener)
    }

    override fun f(listener: g3.c_2.a_2) {
      this@BillPaymentQrInfoQueries.a.w1(arrayOf("billPaymentQrInfoEntity"), listener)
    }

    override fun toString(): String = "BillPaymentQrInfo.sq:selectBillPaymentQrInfo"
  }
}
