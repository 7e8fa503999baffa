/*
 * Reads the current SqlCursor row into a CountryViewEntity by column position, 0 to 11. Columns 0
 * and 1 go through the query's country adapter and are then unwrapped to their value.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor
import app.operation.NonNullLongReader

class CountryRowMapper2(
    private val dependencies: CountryViewQueries
) : (SqlCursor) -> CountryViewEntity {
    override fun invoke(cursor: SqlCursor): CountryViewEntity {
        // Columns 0, 1, 6 and 11 throw on NULL, and the values for columns 5 and 11 are narrowed
        // with toInt.
        return CountryViewEntity(
            id = dependencies.countryAdapter.id_.decode(checkNotNull(cursor.getLong(0))).value,
            country_code_ = dependencies.countryAdapter.countryCodeAdapter.decode(checkNotNull(cursor.getString(1))).value,
            tenant_document_prefix = cursor.getString(2),
            phone_number_prefix = cursor.getString(3),
            currency_id = NonNullLongReader.read(cursor, 4),
            currency_position = NonNullLongReader.read(cursor, 5).toInt(),
            currency_uuid = cursor.getLong(6)!!,
            country_flag_url = cursor.getString(7),
            localizations = cursor.getString(8),
            currency_country_code = cursor.getString(9),
            currency_alphabetic_code = cursor.getString(10),
            currency_decimal_places = cursor.getLong(11)!!.toInt()
        )
    }
}
