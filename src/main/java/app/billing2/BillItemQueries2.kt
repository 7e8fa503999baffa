/*
 * Runs billItemEntity's statements on the shared driver. Two observable selects register listeners
 * on the table, and each write notifies that table afterwards, so open selects re-run after a
 * change. Inside a transaction, SQLDelight holds those notifications until the transaction ends.
 * Both insert variants go through write, which binds all 25 columns in one fixed order, and
 * mapBillItem reads a full row back by the same column positions.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillOrder
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.database2.InstantColumnAdapter

/**
 * The queries of billItemEntity. Each write notifies the queries listening on that table.
 */
class BillItemQueries2(
    driver: SqlDriver,
    val billItemEntityAdapter: BillItemEntity.Adapter,
) : TransacterImpl(driver), QueryStatements {
    /**
     * Implements QueryStatements with the transacter's own driver and notifyQueries.
     */
    override val statementDriver: SqlDriver get() = driver
    override fun notifyTables(identifier: Int, tables: ((String) -> Unit) -> Unit) = notifyQueries(identifier, tables)


    /** The item with this id, or no row. */
    fun selectById(id: String): Query<BillItemEntity> = object : Query<BillItemEntity>(::mapBillItem) {
        // Runs only when the query is executed; id is bound as the single parameter.
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(SELECT_BY_ID, "SELECT * FROM billItemEntity WHERE id = ?", mapper, 1) {
                bindString(0, id)
            }

        // Listening on billItemEntity means any write below that notifies this table makes
        // subscribers re-run this select.
        override fun addListener(listener: Query.Listener) {
            driver.addListener("billItemEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("billItemEntity", listener = listener)
        }

        override fun toString(): String = "BillItem.sq:selectById"
    }

    /**
     * The summed quantity and cancelled quantity of a bill's items; a bill without items gives no
     * row.
     */
    fun findCancelled(billId: String): Query<CancelledQuantityInfo> = object : Query<CancelledQuantityInfo>({ cursor ->
        PointFactory(cursor.getDouble(0)!!, cursor.getDouble(1)!!)
    }) {
        // Example: items with quantities 2 and 1.5 and cancelled quantities 1 and 0 give one row
        // (3.5, 1.0), which the mapper reads as two non-null doubles.
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(
                FIND_CANCELLED,
                "SELECT SUM(quantity), SUM(cancelled_quantity) FROM billItemEntity WHERE bill_id = ? GROUP BY bill_id",
                mapper,
                1
            ) {
                bindString(0, billId)
            }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("billItemEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("billItemEntity", listener = listener)
        }

        override fun toString(): String = "BillItem.sq:findCancelled"
    }

    /**
     * A row that conflicts with an existing key makes this insert fail rather than replace it.
     */
    fun insert(item: BillItemEntity) = write(INSERT, "INSERT", item)

    /** An item with the same id is replaced. */
    fun insertOrReplace(item: BillItemEntity) = write(INSERT_OR_REPLACE, "INSERT OR REPLACE", item)

    /** Sets the VAT rate of one item (the schema 29 migration fills it from the item's VAT group). */
    fun updateBillItemEntityWithVatGroupRate(vatGroupRate: Double, billItemId: BillItem.BillItemId) {
        driver.execute(UPDATE_VAT_GROUP_RATE, "UPDATE billItemEntity SET vat_group_rate = ? WHERE id = ?", 2) {
            bindDouble(0, vatGroupRate)
            bindString(1, billItemId.value)
        }
        notifyQueries(UPDATE_VAT_GROUP_RATE) { emit -> emit("billItemEntity") }
    }

    /** Sets the processed total (with discounts) of one item, which the closures read as its amount. */
    fun processedTotalSumInclDiscFor(processed_total_sum_incl_disc: Double?, id: BillItem.BillItemId) {
        driver.execute(UPDATE_PROCESSED_TOTAL, "UPDATE billItemEntity SET processed_total_sum_incl_disc = ? WHERE id = ?", 2) {
            // A null total is bound as NULL, clearing the stored value.
            bindDouble(0, processed_total_sum_incl_disc)
            bindString(1, id.value)
        }
        notifyQueries(UPDATE_PROCESSED_TOTAL) { emit -> emit("billItemEntity") }
    }

    /**
     * Deletes one item by id; a missing id changes nothing but still notifies listeners.
     */
    fun deleteById(id: BillItem.BillItemId) {
        driver.execute(DELETE_BY_ID, "DELETE FROM billItemEntity WHERE id = ?", 1) { bindString(0, id.value) }
        notifyQueries(DELETE_BY_ID) { emit -> emit("billItemEntity") }
    }

    /** Moves the given items onto the order; the id list sets the number of placeholders, so no identifier. */
    fun updateBillOrderId(billOrderId: String, ids: List<String>) {
        // ids.size + 1 parameters are declared: the order id at index 0 and the item ids from
        // index 1, so two ids give three bound values.
        driver.execute(null, "UPDATE billItemEntity SET bill_order_id = ? WHERE id IN ${createArguments(ids.size)}", ids.size + 1) {
            bindString(0, billOrderId)
            ids.forEachIndexed { index, id -> bindString(index + 1, id) }
        }
        notifyQueries(UPDATE_BILL_ORDER_ID) { emit -> emit("billItemEntity") }
    }

    /**
     * Shared by insert and insertOrReplace, which differ only in the verb. The column list, the 25
     * placeholders and the bind indexes below must stay in the same order, and each verb keeps its
     * own identifier because the SQL text differs.
     */
    private fun write(identifier: Int, verb: String, item: BillItemEntity) {
        driver.execute(
            identifier,
            """
            |$verb INTO billItemEntity(id, name, short_name, bill_id, vat_group_index, measure_unit_id, article_id,
            |    created_at_utc, unit_price_incl_vat, netto, quantity, amount_discount, percentual_discount, reference, plu,
            |    ean, cancelled_quantity, parent_id, article_type_id, serial_number, vat_group_rate,
            |    processed_total_sum_incl_disc, bill_order_id, characteristic1, characteristic2)
            |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimMargin(),
            25
        ) {
            bindString(0, item.id.value)
            bindString(1, item.name)
            bindString(2, item.short_name)
            bindString(3, item.bill_id.value)
            // Smaller integer fields are widened to Long for INTEGER columns, and mapBillItem
            // narrows them back.
            bindLong(4, item.vat_group_index.toLong())
            bindLong(5, item.measure_unit_id.toLong())
            bindLong(6, item.article_id)
            // The creation instant is stored as text through InstantColumnAdapter and decoded the
            // same way on read.
            bindString(7, InstantColumnAdapter.encode(item.created_at_utc))
            bindDouble(8, item.unit_price_incl_vat)
            bindBoolean(9, item.netto)
            bindDouble(10, item.quantity)
            bindDouble(11, item.amount_discount)
            bindDouble(12, item.percentual_discount)
            bindString(13, item.reference)
            bindString(14, item.plu)
            bindString(15, item.ean)
            bindDouble(16, item.cancelled_quantity)
            // Optional references become NULL when absent.
            bindString(17, item.parent_id?.value)
            bindLong(18, item.article_type_id)
            bindString(19, item.serial_number)
            bindDouble(20, item.vat_group_rate)
            bindDouble(21, item.processed_total_sum_incl_disc)
            bindString(22, item.bill_order_id?.value)
            bindString(23, item.characteristic1)
            bindString(24, item.characteristic2)
        }
        // Notification comes after the write, under the statement's own identifier.
        notifyQueries(identifier) { emit -> emit("billItemEntity") }
    }

    private companion object {
        /**
         * Each statement's identifier keys the driver's prepared statement cache, so no two
         * different SQL texts may share one.
         */
        const val SELECT_BY_ID = 1_720_311_301
        const val INSERT = 1_720_311_302
        const val INSERT_OR_REPLACE = 1_720_311_303
        const val DELETE_BY_ID = 1_720_311_304
        const val UPDATE_BILL_ORDER_ID = 1_720_311_306
        const val FIND_CANCELLED = 1_720_311_305
        const val UPDATE_VAT_GROUP_RATE = 1_720_311_307
        const val UPDATE_PROCESSED_TOTAL = 1_720_311_308

        /**
         * Reads a SELECT * row by position, so it depends on the table's column order matching
         * indexes 0 to 24. Columns read with !! throw on NULL; the others stay nullable.
         */
        fun mapBillItem(cursor: SqlCursor) = BillItemEntity(
            id = BillItem.BillItemId(cursor.getString(0)!!),
            name = cursor.getString(1)!!,
            short_name = cursor.getString(2)!!,
            bill_id = Bill.BillId(cursor.getString(3)!!),
            vat_group_index = cursor.getLong(4)!!.toInt(),
            measure_unit_id = cursor.getLong(5)!!.toShort(),
            article_id = cursor.getLong(6),
            created_at_utc = InstantColumnAdapter.decode(cursor.getString(7)!!),
            unit_price_incl_vat = cursor.getDouble(8)!!,
            netto = cursor.getBoolean(9),
            quantity = cursor.getDouble(10)!!,
            amount_discount = cursor.getDouble(11),
            percentual_discount = cursor.getDouble(12),
            reference = cursor.getString(13),
            plu = cursor.getString(14),
            ean = cursor.getString(15),
            cancelled_quantity = cursor.getDouble(16)!!,
            parent_id = cursor.getString(17)?.let { BillItem.BillItemId(it) },
            article_type_id = cursor.getLong(18),
            serial_number = cursor.getString(19),
            vat_group_rate = cursor.getDouble(20)!!,
            processed_total_sum_incl_disc = cursor.getDouble(21),
            bill_order_id = cursor.getString(22)?.let { BillOrder.BillOrderId(it) },
            characteristic1 = cursor.getString(23),
            characteristic2 = cursor.getString(24),
        )
    }
}
