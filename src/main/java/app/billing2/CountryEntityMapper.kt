/*
 * Turns one cursor row of the country view into a CountryViewEntity by column position, 0 through
 * 11.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor
import app.provider.articles.Country
import app.provider.articles.Currency

class CountryEntityMapper (val parent: CountryViewQueries) : (SqlCursor) -> CountryViewEntity {
override fun invoke(
cursor: SqlCursor,
): CountryViewEntity {
// Columns 0, 1, 4, 5, 6 and 11 must be non-null or !! throws; columns 5 and 11 are narrowed from
// Long with toInt.
return CountryViewEntity(
Country.Id(cursor.getLong(0)!!),
Country.CountryCode(cursor.getString(1)!!),
cursor.getString(2),
cursor.getString(3),
Currency.CurrencyId(cursor.getLong(4)!!),
cursor.getLong(5)!!.toInt(),
cursor.getLong(6)!!,
cursor.getString(7),
cursor.getString(8),
cursor.getString(9),
cursor.getString(10),
cursor.getLong(11)!!.toInt()
)
}
}
