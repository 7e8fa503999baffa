/*
 * Keeps a log of order numbers in shopScopedOrderNumberEntity. insert appends a row and notifies
 * listeners on that table. selectLastShopScopedOrderNumber returns a Query that reads the newest
 * row again whenever such a notification arrives.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import kotlinx.datetime.LocalDate

/**
 * The queries of shopScopedOrderNumberEntity: rows are only added, and the last one added is the
 * latest number.
 */
class ShopScopedOrderNumberQueries(driver: SqlDriver) : TransacterImpl(driver) {

    fun insert(entity: ShopScopedOrderNumberEntity) {
        driver.execute(
            INSERT,
            "INSERT INTO shopScopedOrderNumberEntity(shop_scoped_order_number, created_at) VALUES (?, ?)",
            2
        ) {
            // created_at is stored as the text from LocalDate.toString, and the select reads it
            // back with LocalDate.parse. Both must keep the same format, or parsing throws.
            bindLong(0, entity.shop_scoped_order_number.toLong())
            bindString(1, entity.created_at.toString())
        }
        notifyQueries(INSERT) { emit -> emit("shopScopedOrderNumberEntity") }
    }

    /** The row inserted last, or none when no number has been stored. */
    fun selectLastShopScopedOrderNumber(): Query<ShopScopedOrderNumberEntity> =
        object : Query<ShopScopedOrderNumberEntity>({ cursor: SqlCursor ->
            ShopScopedOrderNumberEntity(cursor.getLong(0)!!.toInt(), LocalDate.parse(cursor.getString(1)!!))
        }) {
            // The newest row is the one with the highest rowid, which for rows only ever inserted
            // is the last one added. LIMIT 1 leaves a single row, or none on an empty table.
            override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
                driver.executeQuery(
                    SELECT_LAST,
                    "SELECT * FROM shopScopedOrderNumberEntity ORDER BY rowid DESC LIMIT 1",
                    mapper,
                    0
                )

            override fun addListener(listener: Query.Listener) {
                driver.addListener("shopScopedOrderNumberEntity", listener = listener)
            }

            override fun removeListener(listener: Query.Listener) {
                driver.removeListener("shopScopedOrderNumberEntity", listener = listener)
            }

            override fun toString(): String = "ShopScopedOrderNumber.sq:selectLastShopScopedOrderNumber"
        }

    private companion object {
        /**
         * Each statement has its own identifier, passed both to the driver and to notifyQueries.
         */
        const val INSERT = 1_402_513_771
        const val SELECT_LAST = 1_402_513_772
    }
}
