/*
 * Stores and reads bills in an SQL database through an SqlDriver, using SQLDelight's
 * TransacterImpl for transactions and change notification. Each write binds a bill's fields, runs
 * one statement or a fixed sequence of them, and then usually calls notifyQueries with the names
 * of the tables it changed. Reads return inner Query objects. Their execute builds the SQL and
 * binds values in placeholder order, and their addListener registers on the tables that SQL reads,
 * so any write that emits one of those names makes live queries run again. The constructor's
 * column adapters convert bill ids, types, statuses and timestamps to stored strings and longs and
 * back.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillLantaZoCustomerId
import app.bill.BillType
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.database2.InstantColumnAdapter
import kotlinx.datetime.Instant
import print.model.ReceiptStatus

/**
 * Only the billEntity adapters are used by the statements here. The other adapters are taken as
 * constructor arguments, and the listed public ones are also exposed as properties.
 */
class BillRecord(
  driver: SqlDriver,
  public val billEntityAdapter: BillEntity.Adapter,
  public val billItemEntityAdapter: BillItemEntity.Adapter,
  billPaymentEntityAdapter: BillPaymentAdapters.BillPaymentEntityAdapter,
  parkedDocumentEntityAdapter: ParkedDocument.Meta,
  billOrderRemovedItemEntityAdapter: BillOrderRemovedItemEntity.BillOrderRemovedItemEntityAdapter,
  public val lockedBillEntityAdapter: LockedBillEntity.Adapter,
  public val billOrderEntityAdapter: BillOrderEntity.Adapter,
  public val measureUnitEntityAdapter: MeasureUnitEntity.Adapter,
) : TransacterImpl(driver), QueryStatements {
    /**
     * Exposes the inherited driver through QueryStatements, so statements run from there use the
     * same connection and transaction as this class.
     */
    override val statementDriver: SqlDriver get() = driver
    /**
     * Forwards to TransacterImpl's protected notifyQueries, so code working through
     * QueryStatements can wake the same query listeners that the writes here reach.
     */
    override fun notifyTables(identifier: Int, tables: ((String) -> Unit) -> Unit) = notifyQueries(identifier, tables)


  /**
   * The mapper reads column 0 with !!. This is safe because a COUNT query always returns exactly
   * one non-null row, and the result is 0 when nothing matches.
   */
  public fun countBills(
    types: Collection<BillType>,
    statuses: Collection<ReceiptStatus>,
    likeKeyword: String,
    keyword: String,
    amount: String?,
    reference: String?,
  ): CountBillsQuery<Long> = CountBillsQuery(types, statuses, likeKeyword, keyword, amount, reference) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * The mapper reads columns in the SELECT order of SelectBillsDescQuery. Columns 2, 4, 7 and 9
   * (fiscal document number, processed time, rounding, reference) may be NULL. Every other column
   * is read with !!, so a NULL there throws while the cursor is being read.
   */
  public fun selectBillsDesc(
    types: Collection<BillType>,
    statuses: Collection<ReceiptStatus>,
    likeKeyword: String?,
    keyword: String,
    amount: String?,
    reference: String?,
    limit: Long,
    offset: Long,
  ): SelectBillsDescQuery<SelectBillsDesc> = SelectBillsDescQuery(types, statuses, likeKeyword, keyword, amount,
      reference, limit, offset) { cursor ->
    SelectBillsDesc(
      billEntityAdapter.idAdapter.decode(cursor.getString(0)!!),
      cursor.getString(1)!!,
      cursor.getString(2),
      billEntityAdapter.typeAdapter.decode(cursor.getLong(3)!!),
      cursor.getString(4)?.let { billEntityAdapter.processedAtUtcAdapter.decode(it) },
      cursor.getLong(5)!!,
      cursor.getDouble(6)!!,
      cursor.getDouble(7),
      cursor.getBoolean(8)!!,
      cursor.getString(9)
    )
  }

  /**
   * Inserts a new bill with 24 columns. Columns not listed, such as sent_to_portal_at_utc,
   * originally_processed_at_utc and the discounts, are not written, so SQL gives them the table's
   * default or NULL.
   */
  public fun insertBill(entity: BillEntity): Unit {
    // With OR ABORT, an existing row with the same id makes the statement fail with a constraint
    // error instead of overwriting it; compare insertOrReplace.
    driver.execute(458172592, """
        |INSERT OR ABORT INTO billEntity(
        |    id,
        |    closure_id,
        |    uuid,
        |    documentNumber,
        |    number,
        |    name,
        |    type,
        |    user_id,
        |    created_at_utc,
        |    processed_at_utc,
        |    status,
        |    processed_total_sum_incl_disc,
        |    rounding,
        |    fiscal_document_number,
        |    fiscal_code,
        |    fiscal_uuid,
        |    is_forbidden_cancellation,
        |    reference,
        |    pairingUid,
        |    reason,
        |    note,
        |    paragon_number,
        |    paragon_datetime,
        |    allowed_payment_types
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
      """.trimMargin(), 24) {
          // Bind indexes are 0-based and must follow the column order above. Swapping two lines
          // here stores values in the wrong columns without any error.
          bindString(0, billEntityAdapter.idAdapter.encode(entity.id))
          bindLong(1, entity.closureId)
          bindString(2, entity.uuid)
          bindLong(3, billEntityAdapter.documentNumberAdapter.encode(entity.documentNumber))
          bindString(4, entity.number)
          bindString(5, entity.name)
          bindLong(6, billEntityAdapter.typeAdapter.encode(entity.type))
          bindLong(7, entity.userId)
          bindString(8, billEntityAdapter.createdAtUtcAdapter.encode(entity.createdAtUtc))
          // A null processedAtUtc binds SQL NULL, since bindString accepts null. The same applies
          // to the other ?.let bindings.
          bindString(9, entity.processedAtUtc?.let { billEntityAdapter.processedAtUtcAdapter.encode(it) })
          bindLong(10, billEntityAdapter.statusAdapter.encode(entity.status))
          bindDouble(11, entity.processedTotalSumInclDisc)
          bindDouble(12, entity.rounding)
          bindString(13, entity.fiscalDocumentNumber)
          bindString(14, entity.fiscalCode)
          bindString(15, entity.fiscalUuid)
          bindBoolean(16, entity.isForbiddenCancellation)
          bindString(17, entity.reference)
          bindString(18, entity.pairingUid)
          bindString(19, entity.reason)
          bindString(20, entity.note)
          bindString(21, entity.paragonNumber)
          bindString(22, entity.paragonDatetime?.let { billEntityAdapter.paragonDatetimeAdapter.encode(it) })
          bindString(23, entity.allowedPaymentTypes?.let { billEntityAdapter.allowedPaymentTypesAdapter.encode(it) })
        }
    // Emitting billEntity re-runs every live query that listens on that table, such as the count
    // and select queries below.
    notifyQueries(458172592) { emit ->
      emit("billEntity")
    }
  }

  /** Writes every column of [entity], replacing a stored bill with the same id (a bill received whole from another device). */
  public fun insertOrReplace(entity: BillEntity): Unit {
    // The column list drives both the column names and the number of placeholders. Its order must
    // match the bind indexes below. For example, adding a column at position 11 shifts every later
    // index by one.
    val columns = listOf("id", "closure_id", "uuid", "documentNumber", "number", "name", "type", "user_id",
      "created_at_utc", "processed_at_utc", "sent_to_portal_at_utc", "status", "processed_total_sum_incl_disc",
      "rounding", "fiscal_document_number", "fiscal_code", "fiscal_uuid", "is_forbidden_cancellation", "reference",
      "pairingUid", "reason", "note", "paragon_number", "paragon_datetime", "originally_processed_at_utc",
      "amount_discount", "percentual_discount", "locator_number", "is_preliminary_locked", "allowed_payment_types",
      "customer_system_customer_id", "prefer_secondary_vat", "cancellation_reason_code",
      "cancellation_original_document_datetime", "cancellation_original_document_number", "customer_id")
    // joinToString { "?" } maps each of the 36 names to "?", giving "?, ?, …" with one placeholder
    // per column. With OR REPLACE, SQLite deletes the row whose id conflicts and inserts this one.
    driver.execute(458172593, "INSERT OR REPLACE INTO billEntity(${columns.joinToString()}) VALUES (${columns.joinToString { "?" }})",
      columns.size) {
      // Short alias for the adapter set, used only to keep the binds below compact.
      val a = billEntityAdapter
      bindString(0, a.idAdapter.encode(entity.id))
      bindLong(1, entity.closureId)
      bindString(2, entity.uuid)
      bindLong(3, a.documentNumberAdapter.encode(entity.documentNumber))
      bindString(4, entity.number)
      bindString(5, entity.name)
      bindLong(6, a.typeAdapter.encode(entity.type))
      bindLong(7, entity.userId)
      bindString(8, a.createdAtUtcAdapter.encode(entity.createdAtUtc))
      bindString(9, entity.processedAtUtc?.let { a.processedAtUtcAdapter.encode(it) })
      // Time columns without a dedicated billEntity adapter are encoded with the shared
      // InstantColumnAdapter.
      bindString(10, entity.sentToPortalAtUtc?.let { InstantColumnAdapter.encode(it) })
      bindLong(11, a.statusAdapter.encode(entity.status))
      bindDouble(12, entity.processedTotalSumInclDisc)
      bindDouble(13, entity.rounding)
      bindString(14, entity.fiscalDocumentNumber)
      bindString(15, entity.fiscalCode)
      bindString(16, entity.fiscalUuid)
      bindBoolean(17, entity.isForbiddenCancellation)
      bindString(18, entity.reference)
      bindString(19, entity.pairingUid)
      bindString(20, entity.reason)
      bindString(21, entity.note)
      bindString(22, entity.paragonNumber)
      bindString(23, entity.paragonDatetime?.let { a.paragonDatetimeAdapter.encode(it) })
      bindString(24, entity.originallyProcessedAtUtc?.let { InstantColumnAdapter.encode(it) })
      bindDouble(25, entity.amountDiscount)
      bindDouble(26, entity.percentualDiscount)
      // Wrapped values are stored through their value property, and null stores NULL.
      bindString(27, entity.locatorNumber?.value)
      bindBoolean(28, entity.isPreliminaryLocked)
      bindString(29, entity.allowedPaymentTypes?.let { a.allowedPaymentTypesAdapter.encode(it) })
      // Stored with a kind prefix by tagged, so the three identifier kinds stay distinguishable in
      // one text column.
      bindString(30, tagged(entity.lantaZoCustomerId))
      bindBoolean(31, entity.preferSecondaryVat)
      bindString(32, entity.cancellationReasonCode)
      bindString(33, entity.cancellationOriginalDocumentDatetime?.let { InstantColumnAdapter.encode(it) })
      bindString(34, entity.cancellationOriginalDocumentNumber)
      bindString(35, entity.customerId?.value)
    }
    notifyQueries(458172593) { emit ->
      emit("billEntity")
    }
  }

  /**
   * Clears sent_to_portal_at_utc on one bill. If no bill has the id, no row changes, but listeners
   * are still notified.
   */
  public fun clearSentToPortalAt(id: Bill.BillId): Unit {
    driver.execute(844410264, """
        |UPDATE billEntity
        |SET sent_to_portal_at_utc = NULL
        |WHERE id = ?
      """.trimMargin(), 1) {
          bindString(0, billEntityAdapter.idAdapter.encode(id))
        }
    notifyQueries(844410264) { emit ->
      emit("billEntity")
    }
  }

  /**
   * Sets both discount columns in one statement. Passing null for either one stores NULL in that
   * column.
   */
  public fun updateDiscount(
    amount_discount: Double?,
    percentual_discount: Double?,
    id: Bill.BillId,
  ): Unit {
    driver.execute(-644521094, """
        |UPDATE billEntity
        |SET amount_discount = ?,
        |    percentual_discount = ?
        |WHERE id = ?
      """.trimMargin(), 3) {
          bindDouble(0, amount_discount)
          bindDouble(1, percentual_discount)
          bindString(2, billEntityAdapter.idAdapter.encode(id))
        }
    notifyQueries(-644521094) { emit ->
      emit("billEntity")
    }
  }

  /**
   * Deletes the bill with every row keyed by it. The caller runs it inside a transaction and
   * notifies the listeners afterwards.
   */
  public fun deleteBill(billId: String): Unit {
    // Order matters. Order rows are found through billItemEntity.bill_order_id, so they must go
    // before the items that point to them. The bill row is deleted last, after every row that
    // refers to its id. Nothing here calls notifyQueries.
    driver.execute(612594270, "DELETE FROM billOrderEntity WHERE id IN (SELECT bill_order_id FROM billItemEntity WHERE bill_id = ? AND bill_order_id IS NOT NULL)", 1) { bindString(0, billId) }
    driver.execute(612594271, "DELETE FROM billPaymentEntity WHERE bill_id = ?", 1) { bindString(0, billId) }
    driver.execute(612594272, "DELETE FROM billItemEntity WHERE bill_id = ?", 1) { bindString(0, billId) }
    driver.execute(612594273, "DELETE FROM parkedDocumentEntity WHERE bill_id = ?", 1) { bindString(0, billId) }
    driver.execute(612594274, "DELETE FROM billOrderRemovedItemEntity WHERE bill_id = ?", 1) { bindString(0, billId) }
    driver.execute(612594275, "DELETE FROM lockedBillEntity WHERE bill_id = ?", 1) { bindString(0, billId) }
    driver.execute(612594276, "DELETE FROM billEntity WHERE id = ?", 1) { bindString(0, billId) }
  }

  /**
   * Marks the bill as not cancellable and every item of it as fully cancelled, in one transaction
   * on the same bill id.
   */
  public fun forbidCancellationFullBill(billId: String): Unit {
    // Both updates run inside one transaction, so either the flag and all item quantities change
    // together or neither does.
    transaction {
      driver.execute(685347985, """UPDATE billEntity SET is_forbidden_cancellation = 1 WHERE id = ?""", 1) {
        bindString(0, billId)
      }
      // Copying quantity into cancelled_quantity makes each item count as fully cancelled. For
      // example, an item with quantity 3 gets cancelled_quantity 3.
      driver.execute(685347986, """UPDATE billItemEntity SET cancelled_quantity = quantity WHERE bill_id = ?""", 1) {
        bindString(0, billId)
      }
    }
    // Notification runs only after the transaction block returns, and it names both changed tables
    // so item-based and bill-based queries refresh.
    notifyQueries(685347985) { emit ->
      emit("billEntity")
      emit("billItemEntity")
    }
  }

  /**
   * The bill id is bound as given, as a raw string, without the idAdapter used by the BillId-based
   * methods. A null instant clears the column.
   */
  public fun updateOriginallyProcessedAtUtc(originallyProcessedAtUtc: Instant?, billId: String): Unit {
    driver.execute(1_720_310_801, """
        |UPDATE billEntity
        |SET originally_processed_at_utc = ?
        |WHERE id = ?
      """.trimMargin(), 2) {
          bindString(0, originallyProcessedAtUtc?.let { InstantColumnAdapter.encode(it) })
          bindString(1, billId)
        }
    notifyQueries(1_720_310_801) { emit ->
      emit("billEntity")
    }
  }

  /**
   * The id is stored with the tag of its kind, "C:", "P:" or "E:", which the row mappers strip
   * again; a null id stores NULL.
   */
  private fun tagged(customerSystemCustomerId: BillLantaZoCustomerId?): String? = when (customerSystemCustomerId) {
      // For example, an ExternalIdentifier with identifier X becomes "E:X", and a PersonIdentifier
      // becomes "P:X".
      null -> null
      is BillLantaZoCustomerId.CompanyIdentifier -> "C:" + customerSystemCustomerId.identifier
      is BillLantaZoCustomerId.PersonIdentifier -> "P:" + customerSystemCustomerId.identifier
      is BillLantaZoCustomerId.ExternalIdentifier -> "E:" + customerSystemCustomerId.identifier
    }

  /**
   * Sets or clears the tagged customer id of one bill, encoded with tagged so it matches the
   * format written by insertOrReplace.
   */
  public fun updateCustomerId(customerSystemCustomerId: BillLantaZoCustomerId?, id: String): Unit {
    val tagged = tagged(customerSystemCustomerId)
    driver.execute(1_720_310_802, """
        |UPDATE billEntity
        |SET customer_system_customer_id = ?
        |WHERE id = ?
      """.trimMargin(), 2) {
          bindString(0, tagged)
          bindString(1, id)
        }
    notifyQueries(1_720_310_802) { emit ->
      emit("billEntity")
    }
  }

  /**
   * Returns at most one processed_at_utc value: the first one in ascending text order among bills
   * of the given closure and status.
   */
  inner class GetOldestProcessedAtUtcQuery<out T : Any>(
    public val closureId: Long?,
    public val status: ReceiptStatus,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    // "= NULL" never matches in SQL, so a missing closure id is compared with IS
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT processed_at_utc FROM billEntity
    |WHERE closure_id ${ if (closureId == null) "IS" else "=" } ? AND status = ?
    |ORDER BY processed_at_utc ASC
    |LIMIT 1
    """.trimMargin(), mapper, 2) {
      // When closureId is null, the SQL reads "closure_id IS ?" and binding NULL matches bills
      // without a closure.
      bindLong(0, closureId)
      bindLong(1, billEntityAdapter.statusAdapter.encode(status))
    }

    /**
     * Listens only on billEntity because that is the only table the SQL reads.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("billEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billEntity", listener = listener)
    }

    /**
     * This name identifies the query in logs and debugging output.
     */
    override fun toString(): String = "Bill.sq:getOldestProcessedAtUtc"
  }

  /**
   * Counts the bills that pass the type and status filters and match the keyword search in at
   * least one bill or item field.
   */
  inner class CountBillsQuery<out T : Any>(
    public val types: Collection<BillType>,
    public val statuses: Collection<ReceiptStatus>,
    public val likeKeyword: String,
    public val keyword: String,
    public val amount: String?,
    public val reference: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The identifier passed is null because the placeholder count depends on the collection sizes,
     * which changes the SQL text from call to call.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // createArguments builds a parenthesised list with one "?" per element, for example "(?, ?)"
      // for two types.
      val typesIndexes = createArguments(count = types.size)
      val statusesIndexes = createArguments(count = statuses.size)
      // COUNT(DISTINCT id) is needed because the LEFT JOIN yields one row per item. A bill whose
      // three items all match would otherwise be counted three times. A bill with no items still
      // joins once, with NULL item columns.
      return driver.executeQuery(null, """
          |SELECT COUNT(DISTINCT billEntity.id) FROM billEntity
          |LEFT JOIN billItemEntity ON billEntity.id = billItemEntity.bill_id
          |WHERE type IN $typesIndexes AND status IN $statusesIndexes
          |AND (number LIKE ?
          |    OR fiscal_uuid LIKE ?
          |    OR billEntity.name LIKE ?
          |    OR uuid = ?
          |    OR billEntity.processed_total_sum_incl_disc = ?
          |    OR LOWER(billItemEntity.name) GLOB ?
          |    OR billItemEntity.plu LIKE ?
          |    OR billItemEntity.ean LIKE ?
          |    OR billEntity.processed_at_utc LIKE ?
          |    OR billEntity.reference LIKE ?)
        """.trimMargin(), mapper, types.size + statuses.size + 10) {
          // Placeholders are numbered in the order they appear in the SQL. With 2 types and 3
          // statuses, the types take 0–1, the statuses take 2–4, and the ten search values take
          // 5–14, which is 15 in total.
          var parameterIndex = 0
          types.forEachIndexed { index, _type ->
            bindLong(parameterIndex++, billEntityAdapter.typeAdapter.encode(_type))
          }
          statuses.forEachIndexed { index, _status ->
            bindLong(parameterIndex++, billEntityAdapter.statusAdapter.encode(_status))
          }
          // These ten binds fill the search placeholders strictly in order. Reordering either the
          // SQL conditions or these lines changes which value each condition tests.
          bindString(parameterIndex++, likeKeyword)
          bindString(parameterIndex++, likeKeyword)
          bindString(parameterIndex++, likeKeyword)
          bindString(parameterIndex++, keyword)
          bindString(parameterIndex++, keyword)
          bindString(parameterIndex++, amount)
          bindString(parameterIndex++, likeKeyword)
          bindString(parameterIndex++, likeKeyword)
          bindString(parameterIndex++, reference)
          bindString(parameterIndex++, likeKeyword)
        }
    }

    /**
     * The SQL reads both billEntity and billItemEntity, so a change to either table refreshes the
     * count.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("billEntity", "billItemEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billEntity", "billItemEntity", listener = listener)
    }

    override fun toString(): String = "Bill.sq:countBills"
  }

  /**
   * Same filter and search as CountBillsQuery, but returns one page of matching bills with the
   * newest processed time first.
   */
  inner class SelectBillsDescQuery<out T : Any>(
    public val types: Collection<BillType>,
    public val statuses: Collection<ReceiptStatus>,
    public val likeKeyword: String?,
    public val keyword: String,
    public val amount: String?,
    public val reference: String?,
    public val limit: Long,
    public val offset: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The identifier is null for the same reason as in the count: the SQL text varies with the
     * collection sizes.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val typesIndexes = createArguments(count = types.size)
      val statusesIndexes = createArguments(count = statuses.size)
      // GROUP BY billEntity.id collapses the one-row-per-item output of the join back to one row
      // per bill. This keeps LIMIT and OFFSET counting bills, not items.
      return driver.executeQuery(null, """
          |SELECT billEntity.id, billEntity.number, billEntity.fiscal_document_number, billEntity.type, billEntity.processed_at_utc, billEntity.user_id,
          |    billEntity.processed_total_sum_incl_disc, billEntity.rounding, billEntity.is_forbidden_cancellation, billEntity.reference
          |FROM billEntity
          |LEFT JOIN billItemEntity ON billEntity.id = billItemEntity.bill_id
          |WHERE type IN $typesIndexes AND status IN $statusesIndexes
          |AND (number LIKE ?
          |    OR fiscal_uuid LIKE ?
          |    OR billEntity.name LIKE ?
          |    OR uuid = ?
          |    OR billEntity.processed_total_sum_incl_disc = ?
          |    OR LOWER(billItemEntity.name) GLOB ?
          |    OR billItemEntity.plu LIKE ?
          |    OR billItemEntity.ean LIKE ?
          |    OR billEntity.processed_at_utc LIKE ?
          |    OR billEntity.reference LIKE ?)
          |GROUP BY billEntity.id
          |ORDER BY processed_at_utc DESC
          |LIMIT ? OFFSET ?
        """.trimMargin(), mapper, types.size + statuses.size + 12) {
          // The layout is as in the count, plus two more placeholders. With 2 types and 3
          // statuses, limit goes to index 15 and offset to 16.
          var parameterIndex = 0
          types.forEachIndexed { index, _type ->
            bindLong(parameterIndex++, billEntityAdapter.typeAdapter.encode(_type))
          }
          statuses.forEachIndexed { index, _status ->
            bindLong(parameterIndex++, billEntityAdapter.statusAdapter.encode(_status))
          }
          bindString(parameterIndex++, likeKeyword)
          bindString(parameterIndex++, likeKeyword)
          bindString(parameterIndex++, likeKeyword)
          bindString(parameterIndex++, keyword)
          bindString(parameterIndex++, keyword)
          bindString(parameterIndex++, amount)
          bindString(parameterIndex++, likeKeyword)
          bindString(parameterIndex++, likeKeyword)
          bindString(parameterIndex++, reference)
          bindString(parameterIndex++, likeKeyword)
          // Limit and offset come last because LIMIT ? OFFSET ? ends the SQL. For example, a page
          // size of 20 on page 3 gives limit 20 and offset 40.
          bindLong(parameterIndex++, limit)
          bindLong(parameterIndex++, offset)
        }
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("billEntity", "billItemEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billEntity", "billItemEntity", listener = listener)
    }

    override fun toString(): String = "Bill.sq:selectBillsDesc"
  }

  /**
   * Counts bills whose type is in the given set and whose status equals the single given status.
   * No join is involved, so COUNT(*) counts bills directly.
   */
  inner class CountDepositsAndWithdrawalsQuery<out T : Any>(
    public val types: Collection<BillType>,
    public val status: ReceiptStatus,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val typesIndexes = createArguments(count = types.size)
      // The placeholder count is the number of types plus one for the status. For example, two
      // types give three parameters.
      return driver.executeQuery(null, """
          |SELECT COUNT(*) FROM billEntity
          |WHERE type IN $typesIndexes AND status = ?
        """.trimMargin(), mapper, types.size + 1) {
          var parameterIndex = 0
          types.forEachIndexed { index, _type ->
            bindLong(parameterIndex++, billEntityAdapter.typeAdapter.encode(_type))
          }
          bindLong(parameterIndex++, billEntityAdapter.statusAdapter.encode(status))
        }
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("billEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billEntity", listener = listener)
    }

    override fun toString(): String = "Bill.sq:countDepositsAndWithdrawals"
  }

  /**
   * Returns one page of bills of the given types and status, newest processed time first, reading
   * only billEntity.
   */
  inner class SelectDepositsAndWithdrawalsDescQuery<out T : Any>(
    public val types: Collection<BillType>,
    public val status: ReceiptStatus,
    public val limit: Long,
    public val offset: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val typesIndexes = createArguments(count = types.size)
      // The placeholder count is the number of types plus three: one each for status, limit and
      // offset, in that order.
      return driver.executeQuery(null, """
          |SELECT id, type, processed_at_utc, user_id, processed_total_sum_incl_disc FROM billEntity
          |WHERE type IN $typesIndexes AND status = ?
          |ORDER BY processed_at_utc DESC
          |LIMIT ? OFFSET ?
        """.trimMargin(), mapper, types.size + 3) {
          var parameterIndex = 0
          types.forEachIndexed { index, _type ->
            bindLong(parameterIndex++, billEntityAdapter.typeAdapter.encode(_type))
          }
          bindLong(parameterIndex++, billEntityAdapter.statusAdapter.encode(status))
          bindLong(parameterIndex++, limit)
          bindLong(parameterIndex++, offset)
        }
    }

    override fun addListener(listener: Query.Listener) {
      driver.addListener("billEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billEntity", listener = listener)
    }

    override fun toString(): String = "Bill.sq:selectDepositsAndWithdrawalsDesc"
  }

  /**
   * Returns the parked open bills together with their table, lock, item, note, unit, order and
   * article details as flat joined rows.
   */
  inner class SelectOpenTabsQuery<out T : Any>(
    public val status: ReceiptStatus,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * This query has a fixed identifier, because its SQL text never changes between calls.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1340235692, """
    |SELECT
    |    billEntity.id,
    |    billEntity.name,
    |    billEntity.created_at_utc,
    |    billEntity.amount_discount,
    |    billEntity.percentual_discount,
    |    tableEntity.id AS parked_document_table_id,
    |    tableEntity.name AS parked_document_table_name,
    |    lockedBillEntity.device_id AS locked_by_device_id,
    |    lockedBillEntity.status AS locked_status,
    |    tableGroupEntity.name AS parked_document_table_group_name,
    |    billItemEntity.id AS bill_item_id,
    |    billItemEntity.plu AS bill_item_plu,
    |    billItemEntity.name AS bill_item_name,
    |    billItemEntity.unit_price_incl_vat AS bill_item_unit_price_incl_vat,
    |    billItemEntity.netto AS bill_item_netto,
    |    billItemEntity.quantity AS bill_item_quantity,
    |    billItemEntity.amount_discount AS bill_item_amount_discount,
    |    billItemEntity.percentual_discount AS bill_item_percentual_discount,
    |    billItemEntity.measure_unit_id,
    |    articleEntity.print_order_enabled,
    |    articleEntity.print_order_printer_id,
    |    billOrderEntity.bill_scoped_order_number AS bill_scoped_order_number,
    |    billOrderEntity.created_at AS bill_order_created_at,
    |    billOrderEntity.print_status AS bill_order_print_status,
    |    billOrderEntity.failed_printers AS bill_order_failed_printers,
    |    measureUnitEntity.name AS measure_unit_name,
    |    measureUnitEntity.decimal_places AS measure_unit_decimal_places,
    |    measureUnitEntity.type AS measure_unit_type,
    |    measureUnitEntity.default_value AS measure_unit_default_value,
    |    billItemNoteEntity.text AS bill_item_note_text
    |FROM billEntity
    |LEFT JOIN parkedDocumentEntity ON billEntity.id = parkedDocumentEntity.bill_id
    |LEFT JOIN tableEntity ON parkedDocumentEntity.table_id = tableEntity.id
    |LEFT JOIN lockedBillEntity ON billEntity.id = lockedBillEntity.bill_id
    |LEFT JOIN tableGroupEntity ON tableEntity.group_id = tableGroupEntity.id
    |LEFT JOIN billItemEntity ON billEntity.id = billItemEntity.bill_id
    |LEFT JOIN billItemNoteEntity
    |    ON billItemEntity.id = billItemNoteEntity.bill_item_id
    |    AND billItemNoteEntity.enabled = 1
    |LEFT JOIN measureUnitEntity ON billItemEntity.measure_unit_id = measureUnitEntity.id
    |LEFT JOIN billOrderEntity ON billItemEntity.bill_order_id = billOrderEntity.id
    |LEFT JOIN articleEntity ON billItemEntity.article_id = articleEntity.id
    |WHERE
    |    parkedDocumentEntity.id IS NOT NULL
    |    AND billEntity.status = ?
    |ORDER BY parkedDocumentEntity.last_parked_at_utc DESC
    """.trimMargin(), mapper, 1) {
      // Status is the only parameter. The parked-document check is fixed in the SQL: requiring
      // parkedDocumentEntity.id IS NOT NULL keeps only bills that have a parked document.
      bindLong(0, billEntityAdapter.statusAdapter.encode(status))
    }

    /**
     * The query registers on all ten tables it reads, so renaming a table, locking a bill or
     * printing an order refreshes the open-tab list.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("billEntity", "tableEntity", "lockedBillEntity", "tableGroupEntity",
          "billItemEntity", "articleEntity", "billOrderEntity", "measureUnitEntity",
          "billItemNoteEntity", "parkedDocumentEntity", listener = listener)
    }

    /**
     * Must name the same tables as addListener. Otherwise the listener would stay registered on a
     * table it no longer needs.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("billEntity", "tableEntity", "lockedBillEntity", "tableGroupEntity",
          "billItemEntity", "articleEntity", "billOrderEntity", "measureUnitEntity",
          "billItemNoteEntity", "parkedDocumentEntity", listener = listener)
    }

    override fun toString(): String = "Bill.sq:selectOpenTabs"
  }
}
