/*
 * Wraps SQL for the measure unit table behind a SqlDriver: clearing the table, upserting one unit,
 * and a watchable lookup by id. Each write calls notifyQueries with the table name, so live
 * queries that registered listeners on that same name are told to re-run. Column values pass
 * through the injected adapter's encoders before binding.
 */
package app.billing2

class MeasureUnitQueries(
  driver: app.cash.sqldelight.db.SqlDriver,
  val measureUnitEntityAdapter: MeasureUnitEntity.Adapter,
) : app.cash.sqldelight.TransacterImpl(driver) {
  /**
   * Removes every row with no bound parameters, so the count is 0, then signals watchers of
   * measureUnitEntity.
   */
  fun deleteMeasureUnits() {
    driver.execute(1_720_311_901, "DELETE FROM measureUnitEntity", 0)
    notifyQueries(1_720_311_901) { emit -> emit("measureUnitEntity") }
  }

  /** A unit with the same id is replaced. */
  fun insertMeasureUnit(entity: MeasureUnitEntity) {
    // INSERT OR REPLACE makes this an upsert, so inserting the same id twice leaves a single row
    // holding the latest values.
    driver.execute(
      1_720_311_902,
      "INSERT OR REPLACE INTO measureUnitEntity(id, name, decimal_places, default_value, type) VALUES (?, ?, ?, ?, ?)",
      5
    ) {
      // Binding indexes are zero-based and follow the column order in the statement. Every column
      // except name is encoded to a Long by its adapter before binding.
      bindLong(0, measureUnitEntityAdapter.idAdapter.encode(entity.id))
      bindString(1, entity.name)
      bindLong(2, measureUnitEntityAdapter.decimal_placesAdapter.encode(entity.decimal_places))
      bindLong(3, measureUnitEntityAdapter.default_valueAdapter.encode(entity.default_value))
      bindLong(4, measureUnitEntityAdapter.typeAdapter.encode(entity.type))
    }
    // The notification comes after the write, so re-running listeners read the new row.
    notifyQueries(1_720_311_902) { emit -> emit("measureUnitEntity") }
  }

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
      // The Short id widens to Long for binding, so 7 becomes 7L. No adapter is applied here,
      // unlike in insertMeasureUnit.
      bindLong(0, measureUnitId.toLong())
    }

    /**
     * Registering on measureUnitEntity ties this query to the notifications sent by
     * deleteMeasureUnits and insertMeasureUnit.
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
