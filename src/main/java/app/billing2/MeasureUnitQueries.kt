package app.billing2

class MeasureUnitQueries(
  driver: app.cash.sqldelight.db.SqlDriver,
  val measureUnitEntityAdapter: MeasureUnitEntity.Adapter,
) : app.cash.sqldelight.TransacterImpl(driver) {
  /**
   * Looks up measure units by id; the SELECT has one placeholder, filled from measureUnitId.
   */
  inner class GetMeasureUnitByIdQuery<out T : Any>(
    public val measureUnitId: Short,
    mapper: (app.cash.sqldelight.db.SqlCursor) -> T,
  ) : app.cash.sqldelight.Query<T>(mapper) {
    override fun <R> execute(mapper: (app.cash.sqldelight.db.SqlCursor) -> app.cash.sqldelight.db.QueryResult<R>): app.cash.sqldelight.db.QueryResult<R> = this@MeasureUnitQueries.driver.executeQuery(
        -896901197,
        """
        |SELECT * FROM measureUnitEntity WHERE id = ?
        """.trimMargin(),
        mapper,
        1
      ) {
      // The Short id is widened to Long before binding.
      bindLong(0, measureUnitId.toLong())
    }

    /**
     * Both listener methods name the table the SELECT reads; keep them in step.
     */
    override fun addListener(listener: app.cash.sqldelight.Query.Listener) {
      this@MeasureUnitQueries.driver.addListener(*arrayOf("measureUnitEntity"), listener = listener)
    }

    override fun removeListener(listener: app.cash.sqldelight.Query.Listener) {
      this@MeasureUnitQueries.driver.removeListener(*arrayOf("measureUnitEntity"), listener = listener)
    }

    override fun toString(): String = "MeasureUnit.sq:getMeasureUnitById"
  }
}
