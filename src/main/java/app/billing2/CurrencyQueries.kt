/*
 * Upserts and deletes currencyEntity rows. The typed id is bound through its value, and
 * decimal_places and currency_order are widened to Long. Every write notifies listeners registered
 * on currencyEntity, so queries that join it rerun even when the write matched no row.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.provider.articles.Currency

/**
 * Writes to currencyEntity; each write notifies the queries that read it, such as those of
 * [CountryViewQueries], which join it.
 */
class CurrencyQueries(
    driver: SqlDriver,
    val currencyEntityAdapter: CurrencyEntity.Adapter,
) : TransacterImpl(driver) {
    /**
     * A row with the same id is replaced.
     */
    fun insert(currencyEntity: CurrencyEntity) {
        // Six columns, six placeholders and bind indexes 0 to 5. A new column needs all three
        // changed, along with the count.
        driver.execute(-922568232, """
        |INSERT OR REPLACE INTO currencyEntity(
        |    id,
        |    symbol,
        |    alphabetic_code,
        |    numeric_code,
        |    decimal_places,
        |    currency_order
        |) VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
            bindLong(0, currencyEntity.id.value)
            bindString(1, currencyEntity.symbol)
            bindString(2, currencyEntity.alphabetic_code)
            bindString(3, currencyEntity.numeric_code)
            bindLong(4, currencyEntity.decimal_places.toLong())
            bindLong(5, currencyEntity.currency_order.toLong())
        }
        notifyQueries(-922568232) { emit -> emit("currencyEntity") }
    }

    fun delete(id: Currency.CurrencyId) {
        driver.execute(-1074234166, "DELETE FROM currencyEntity WHERE id = ?", 1) {
            bindLong(0, id.value)
        }
        notifyQueries(-1074234166) { emit -> emit("currencyEntity") }
    }

    /**
     * Clears the whole table in one statement; it has no parameters, so the count is 0.
     */
    fun deleteAll() {
        driver.execute(-708650889, "DELETE FROM currencyEntity", 0)
        notifyQueries(-708650889) { emit -> emit("currencyEntity") }
    }
}
