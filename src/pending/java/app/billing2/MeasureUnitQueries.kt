package app.billing2

class MeasureUnitQueries(
  driver: l3.d_2,
  private val measureUnitEntityAdapter: MeasureUnitEntity.Companion,
) : g3.i_2(driver) {
  /**
   * Looks up measure units by id; the SELECT has one placeholder, filled from measureUnitId.
   */
  inner class GetMeasureUnitByIdQuery<out T : Any>(
    public val measureUnitId: Short,
    mapper: CustomerRowMapper,
  ) : g3.c_2<T>(mapper) {
    override fun <R> a(mapper: (k3.c_2) -> k3.b_2<R>): k3.b_2<R> = this@MeasureUnitQueries.a.N(
        -896901197,
        """
        |SELECT * FROM measureUnitEntity WHERE id = ?
        """.trimMargin(),
        mapper,
        1
      ) {
      // The Short id is widened to Long before binding.
      b(0, measureUnitId.toLong())
    }

    /**
     * Both listener methods name the table the SELECT reads; keep them in step.
     */
    override fun e(listener: g3.c_2.a_2) {
      this@MeasureUnitQueries.a.L0(arrayOf("measureUnitEntity"), listener)
    }

    override fun f(listener: g3.c_2.a_2) {
      this@MeasureUnitQueries.a.w1(arrayOf("measureUnitEntity"), listener)
    }

    override fun toString(): String = "MeasureUnit.sq:getMeasureUnitById"
  }
}
