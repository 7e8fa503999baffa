/*
 * Upserts and deletes countryEntity rows through the SQL driver. Each write is followed by a
 * notification that names only countryEntity. Typed values are unwrapped by hand before binding:
 * the id, country code and currency id through their value fields, and currency_position widened
 * to Long.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import app.provider.articles.Country

/**
 * Writes to countryEntity; each write notifies the queries that read it, such as those of
 * [CountryViewQueries].
 */
class CountryQueries(
    driver: SqlDriver,
    val countryEntityAdapter: CountryEntity.Adapter,
) : TransacterImpl(driver) {
    /**
     * A row with the same id is replaced.
     */
    fun insert(countryEntity: CountryEntity) {
        // Nine columns, nine placeholders and bind indexes 0 to 8. Adding a column means changing
        // the list, the placeholders, the binds and the count together.
        driver.execute(-104152355, """
        |INSERT OR REPLACE INTO countryEntity(
        |    id,
        |    country_code,
        |    country_code2,
        |    phone_number_prefix,
        |    currency_id,
        |    currency_position,
        |    display_order,
        |    flag_url,
        |    localizations
        |) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 9) {
            bindLong(0, countryEntity.id.value)
            bindString(1, countryEntity.country_code.value)
            bindString(2, countryEntity.country_code2)
            bindString(3, countryEntity.phone_number_prefix)
            bindLong(4, countryEntity.currency_id.value)
            // currency_position is widened to Long for bindLong.
            bindLong(5, countryEntity.currency_position.toLong())
            bindLong(6, countryEntity.display_order)
            bindString(7, countryEntity.flag_url)
            bindString(8, countryEntity.localizations)
        }
        // Emits the one table name, so every listener registered on countryEntity reruns,
        // including queries that join it.
        notifyQueries(-104152355) { emit -> emit("countryEntity") }
    }

    /**
     * Takes the typed Country.Id and binds its Long value.
     */
    fun delete(id: Country.Id) {
        driver.execute(-255818289, "DELETE FROM countryEntity WHERE id = ?", 1) {
            bindLong(0, id.value)
        }
        notifyQueries(-255818289) { emit -> emit("countryEntity") }
    }

    fun deleteAll() {
        driver.execute(-1810598574, "DELETE FROM countryEntity", 0)
        notifyQueries(-1810598574) { emit -> emit("countryEntity") }
    }
}
