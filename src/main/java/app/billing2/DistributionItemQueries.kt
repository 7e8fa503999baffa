package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DistributionItemQueries(
  driver: SqlDriver,
  private val distributionItemEntityAdapter: DistributionItemEntity.Adapter,
  private val measureUnitEntityAdapter: MeasureUnitEntity.Adapter,
) : TransacterImpl(driver) {

  /**
   * Items of one distribution document, each joined with its measure unit columns under
   * measure_unit_* aliases.
   */
  public inner class ItemsByDocumentQuery<out T : Any>(
    public val documentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The LEFT JOIN keeps items whose measure unit has no match; their measure_unit_* columns are
     * then null.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(
      identifier = 122261495,
      sql = """
          |SELECT distributionItemEntity.*,
          |measureUnitEntity.id AS measure_unit_id,
          |measureUnitEntity.name AS measure_unit_name, measureUnitEntity.decimal_places AS measure_unit_decimal_places,
          |measureUnitEntity.default_value AS measure_unit_default_value, measureUnitEntity.type AS measure_unit_type
          |FROM distributionItemEntity
          |LEFT JOIN measureUnitEntity ON distributionItemEntity.measure_unit_id = measureUnitEntity.id
          |WHERE distribution_document_id = ?
          """.trimMargin(),
      mapper = mapper,
      parameters = 1,
      binders = {
      bindString(0, documentId)
    },
    )

    public override fun toString(): String = "DistributionItem.sq:getItemsByDocumentId"

    public override fun addListener(listener: Query.Listener): Unit {
      // Listens on both joined tables, so editing a measure unit also re-notifies this query.
      driver.addListener("distributionItemEntity", "measureUnitEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("distributionItemEntity", "measureUnitEntity", listener = listener)
    }
  }
}
