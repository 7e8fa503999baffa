/*
 * Runs fixed and variable-shape SELECTs against billViewEntity and hands each result row to a
 * caller-supplied mapper. Each inner query class keeps its own parameters, binds them in execute
 * and subscribes its listener to the same eleven tables, so a change in any of them tells
 * observers to run the query again. Queries whose SQL text is fixed pass a numeric identifier to
 * executeQuery. Queries whose SQL text changes with their arguments pass null instead, so the
 * driver has no key for reusing a prepared statement.
 */
package app.billing2

import app.bill.BillType
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import print.model.ReceiptStatus

/**
 * Holds the driver through TransacterImpl, so every inner query class reaches the same driver and
 * shares its listener registry.
 */
public class BillViewQueries(
  driver: SqlDriver,
  public val billEntityAdapter: BillEntity.Adapter,
  public val parkedDocumentEntityAdapter: ParkedDocument.Meta,
  public val billItemEntityAdapter: BillItemEntity.Adapter,
  public val companyBranchEntityAdapter: CompanyBranchEntity.Adapter,
) : TransacterImpl(driver) {

  /**
   * Returns ids of bills that have no parked document, match one status and have at least one
   * item, so empty bills are left out.
   */
  public inner class SelectAllUnparkedBillIdsForStatus<out T : kotlin.Any>(
    public val status: ReceiptStatus,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The final 1 tells the driver how many parameters the binder fills; it must match the count
     * of ? markers in the SQL.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_223_782_628, """
        |SELECT id FROM billViewEntity
        |WHERE
        |    parked_document_id IS NULL AND
        |    status = ? AND
        |    number_of_bill_items > 0
        """.trimMargin(), mapper, 1) {
      // Binder indexes start at 0, and the status is stored by its numeric code, widened to Long
      // for bindLong.
      bindLong(0, status.number.toLong())
    }

    /**
     * Every query class registers the same eleven table names, so a write to any of them, for
     * example to billItemEntity, marks the query's results as stale, even if that write does not
     * change this query's rows.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    /**
     * Must name exactly the tables passed to addListener, or the listener stays registered on the
     * tables left out.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    /**
     * Gives a readable label for this query when the query object is printed.
     */
    override fun toString(): String = "BillView.sq:selectAllUnparkedBillIdsForStatus"
  }

  /**
   * Looks up one bill by its string id, giving zero or one row when id is unique in
   * billViewEntity.
   */
  public inner class SelectBill<out T : kotlin.Any>(
    public val id: kotlin.String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The id is bound as a parameter and never spliced into the SQL text, so the text stays fixed
     * and may keep its numeric identifier.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1_967_018_616, """SELECT * FROM billViewEntity WHERE id = ?""", mapper, 1) {
      bindString(0, id)
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun toString(): String = "BillView.sq:selectBill"
  }

  /**
   * Selects bills of one status created within an inclusive time range given as two instants.
   */
  public inner class SelectBillsBetweenDates<out T : kotlin.Any>(
    public val since: kotlinx.datetime.Instant,
    public val till: kotlinx.datetime.Instant,
    public val status: ReceiptStatus,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * BETWEEN includes both ends, so a bill created exactly at since or at till is returned.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2_141_937_672, """
        |SELECT * FROM billViewEntity
        |WHERE (created_at_utc BETWEEN ? AND ?) AND status = ?
        """.trimMargin(), mapper, 3) {
      // Instants are bound as their ISO-8601 strings, so the comparison is textual and orders
      // correctly only when created_at_utc is stored in the same form that Instant.toString
      // produces.
      bindString(0, since.toString())
      bindString(1, till.toString())
      bindLong(2, status.number.toLong())
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun toString(): String = "BillView.sq:selectBillsBetweenDates"
  }

  /**
   * Lists bills of one status that belong to a given closure, or to no closure when closureId is
   * null, oldest processed first.
   */
  public inner class SelectBillsForClosureDataAsc<out T : kotlin.Any>(
    public val closureId: kotlin.Long?,
    public val status: ReceiptStatus,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    // A missing closure id has to be matched with IS, since "= NULL" never matches.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT * FROM billViewEntity
    |WHERE closure_id ${ if (closureId == null) "IS" else "=" } ? AND status = ?
    |ORDER BY processed_at_utc ASC
    """.trimMargin(), mapper, 2) {
      // When closureId is null this binds SQL NULL, and the IS chosen above turns the test into
      // closure_id IS NULL.
      bindLong(0, closureId)
      bindLong(1, status.number.toLong())
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun toString(): String = "BillView.sq:selectBillsForClosureDataAsc"
  }

  /**
   * Lists bills whose status is any one of the given statuses, in no set order.
   */
  public inner class SelectBillsWithStatuses<out T : kotlin.Any>(
    public val statuses: Collection<ReceiptStatus>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The SQL text depends on how many statuses are given, which is why the identifier passed
     * below is null.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // Builds one placeholder per status, e.g. three statuses give "(?, ?, ?)", bound at indexes
      // 0, 1 and 2.
      val statusIndexes = createArguments(count = statuses.size)
      return driver.executeQuery(null, """
          |SELECT * FROM billViewEntity
          |WHERE status IN $statusIndexes
          """.trimMargin(), mapper, statuses.size) {
        // Binding follows the collection's iteration order, so index i takes the i-th status;
        // duplicate statuses just bind the same code twice.
        statuses.forEachIndexed { index, status ->
          bindLong(index, status.number.toLong())
        }
      }
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun toString(): String = "BillView.sq:selectBillsWithStatuses"
  }

  /**
   * Returns the id of the newest unparked, non-empty bill that matches both a status and a bill
   * type.
   */
  public inner class SelectLastUnparkedBillIdForStatus<out T : kotlin.Any>(
    public val status: ReceiptStatus,
    public val type: BillType,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * ORDER BY created_at_utc DESC with LIMIT 1 keeps only the newest match; no match gives zero
     * rows, and SQL leaves the choice open when several bills share the newest timestamp.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(2_113_780_080, """
        |SELECT id FROM billViewEntity
        |WHERE
        |    parked_document_id IS NULL AND
        |    status = ? AND
        |    number_of_bill_items > 0 AND
        |    type = ?
        |ORDER BY created_at_utc DESC
        |LIMIT 1
        """.trimMargin(), mapper, 2) {
      bindLong(0, status.number.toLong())
      // The type is bound by its typeCode, so the stored type column must hold those same codes.
      bindLong(1, type.typeCode)
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun toString(): String = "BillView.sq:selectLastUnparkedBillIdForStatus"
  }

  // The count query always reads its single column as a Long.
  @Suppress("UNCHECKED_CAST")
  public inner class SelectParkedBillsCount<out T : kotlin.Any>(
    public val status: ReceiptStatus,
  ) : Query<T>({ cursor -> cursor.getLong(0)!! as T }) {
    // COUNT(DISTINCT id) counts each bill once, even if it shows up in several view rows, and
    // always returns one row, which is 0 when no parked bill has the status.
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(456_868_605, """
        |SELECT COUNT(DISTINCT id) FROM billViewEntity
        |WHERE
        |    parked_document_id IS NOT NULL AND
        |    status = ?
        """.trimMargin(), mapper, 1) {
      bindLong(0, status.number.toLong())
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun toString(): String = "BillView.sq:selectParkedBillsCount"
  }

  /**
   * Lists parked bills of one status, most recently parked first.
   */
  public inner class SelectParkedBills<out T : kotlin.Any>(
    public val status: ReceiptStatus,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * parked_document_id IS NOT NULL is the complement of the unparked test used by the id queries
     * above, so each bill with that status lands in exactly one of the two groups.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_137_996_494, """
        |SELECT * FROM billViewEntity
        |WHERE
        |    parked_document_id IS NOT NULL AND
        |    status = ?
        |ORDER BY last_parked_at_utc DESC
        """.trimMargin(), mapper, 1) {
      bindLong(0, status.number.toLong())
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun toString(): String = "BillView.sq:selectParkedBills"
  }

  /**
   * Lists bills of the given statuses whose sent_to_portal_at_utc is still NULL, parked or not.
   */
  public inner class SelectUnsentBills<out T : kotlin.Any>(
    public val statuses: Collection<ReceiptStatus>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Has the same variable placeholder list as the statuses query, so the identifier is null here
     * as well.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val statusIndexes = createArguments(count = statuses.size)
      return driver.executeQuery(null, """
          |SELECT * FROM billViewEntity
          |WHERE status IN $statusIndexes AND sent_to_portal_at_utc IS NULL
          """.trimMargin(), mapper, statuses.size) {
        statuses.forEachIndexed { index, status ->
          bindLong(index, status.number.toLong())
        }
      }
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun toString(): String = "BillView.sq:selectUnsentBills"
  }

  /**
   * Narrows the unsent bills to parked ones, so its rows are a subset of what SelectUnsentBills
   * returns for the same statuses.
   */
  public inner class SelectUnsentParkedBills<out T : kotlin.Any>(
    public val statuses: Collection<ReceiptStatus>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The IN list takes the same shape as in the other status-collection queries, with binder
     * index i matching the i-th status in iteration order.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val statusIndexes = createArguments(count = statuses.size)
      return driver.executeQuery(null, """
          |SELECT * FROM billViewEntity
          |WHERE
          |    parked_document_id IS NOT NULL AND
          |    status IN $statusIndexes AND
          |    sent_to_portal_at_utc IS NULL
          """.trimMargin(), mapper, statuses.size) {
        statuses.forEachIndexed { index, status ->
          bindLong(index, status.number.toLong())
        }
      }
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billEntity", "parkedDocumentEntity", "tableEntity", "tableGroupEntity",
          "billItemEntity", "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
          "personCustomerEntity", "customerCardEntity", "billCustomerEntity", listener = listener)
    }

    override fun toString(): String = "BillView.sq:selectUnsentParkedBills"
  }
}
