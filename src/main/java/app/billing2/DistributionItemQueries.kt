/*
 * Reads and writes distribution item rows through a SQLDelight driver, keyed by the document they
 * belong to. Reads go through a listenable query that joins each item to its measure unit. Writes
 * insert one item, delete one document's items, or delete every item. After each write,
 * notifyQueries tells listeners on the changed tables to re-run. Because the class extends
 * TransacterImpl, these calls can run inside its transaction blocks, where SQLDelight holds
 * notifications back until commit.
 */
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
   * Live query over one document's items; it keeps the document id and re-runs whenever listeners
   * fire for either joined table.
   */
  public inner class ItemsByDocumentQuery<out T : Any>(
    public val documentId: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The LEFT JOIN keeps items whose measure_unit_id matches no unit, and the five measure_unit_*
     * columns are then NULL. The mapper reads columns by position, so the item columns come first
     * and these five follow them.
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
      // The query listens to both tables, so a change to a measure unit also refreshes the item
      // list, not only changes to items.
      driver.addListener("distributionItemEntity", "measureUnitEntity", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener): Unit {
      driver.removeListener("distributionItemEntity", "measureUnitEntity", listener = listener)
    }
  }

  /**
   * Only builds the query; it touches the database when the caller executes it or subscribes to
   * it.
   */
  public fun <T : Any> itemsByDocumentQuery(documentId: String, mapper: (SqlCursor) -> T): Query<T> =
      ItemsByDocumentQuery(documentId, mapper)

  public fun insert(item: DistributionItemEntity) {
    driver.execute(122261496, """
        |INSERT INTO distributionItemEntity (distribution_document_id, article, ean, name,
        |    vat_group_index, measure_unit_id, behavior, quantity, price_incl_vat,
        |    price_total_incl_vat, document_cancellation_reference, external_uid)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 12) {
      // Binder indices 0 to 11 follow the INSERT column list in order; shifting one would store
      // every later value in the wrong column.
      bindString(0, item.distribution_document_id)
      bindString(1, item.article)
      bindString(2, item.ean)
      bindString(3, item.name)
      bindLong(4, item.vat_group_index.toLong())
      bindLong(5, item.measure_unit_id.toLong())
      // A null behavior binds SQL NULL rather than a number.
      bindLong(6, item.behavior?.toLong())
      bindDouble(7, item.quantity)
      bindDouble(8, item.price_incl_vat)
      bindDouble(9, item.price_total_incl_vat)
      bindString(10, item.document_cancellation_reference)
      bindString(11, item.external_uid)
    }
    // Runs only after the insert has executed, so observers of the item table re-query and see the
    // new row.
    notifyQueries(122261496, DistributionItemTableEmitter)
  }

  public fun deleteByDocumentId(documentId: String) {
    // Removes every item of one document; an id with no rows simply deletes nothing.
    driver.execute(122261497, "DELETE FROM distributionItemEntity WHERE distribution_document_id = ?", 1) {
      bindString(0, documentId)
    }
    notifyQueries(122261497, DistributionItemTableEmitter)
  }

  /**
   * Empties the whole item table regardless of document, then notifies the same listeners as the
   * other writes.
   */
  public fun deleteAll() {
    driver.execute(122261498, "DELETE FROM distributionItemEntity", 0)
    notifyQueries(122261498, DistributionItemTableEmitter)
  }
}
