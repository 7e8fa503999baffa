/*
 * Runs read queries on the country view through the given driver. Both queries map rows with
 * CountryEntityMapper and listen on countryEntity and currencyEntity, so a change to either table
 * notifies their listeners.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.provider.articles.Country

class CountryViewQueries(
	driver: SqlDriver,
	val countryAdapter: CountryEntity.Adapter,
	val currencyAdapter: CurrencyEntity.Adapter,
) : TransacterImpl(driver) {
	/**
	 * Wraps the raw code in Country.CountryCode before it is bound as a parameter.
	 */
	fun countryByCode(countryCode: String): Query<CountryViewEntity> =
		SelectCountryByCountryCodeQuery(Country.CountryCode(countryCode), CountryEntityMapper(this))

	/**
	 * Returns every country ordered by display_order; an empty table gives an empty result.
	 */
	fun selectAllCountries(): Query<CountryViewEntity> =
		Query(323293528, arrayOf("countryEntity", "currencyEntity"), driver, "CountryView.sq",
			"selectAllCountries", "SELECT * FROM countryViewEntity ORDER BY display_order",
			CountryEntityMapper(this))

	/**
	 * An inner class, so it uses the enclosing queries' driver.
	 */
	inner class SelectCountryByCountryCodeQuery<out T : Any>(
		val countryCode: Country.CountryCode,
		mapper: (SqlCursor) -> T,
	) : Query<T>(mapper) {
		override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
			// LIMIT 1 means the query yields at most one row even if codes repeat. The parameter
			// count is 1, with the code's value bound at index 0.
			return this@CountryViewQueries.driver.executeQuery(850446464,
				"SELECT * FROM countryViewEntity WHERE country_code = ?\nLIMIT 1", mapper, 1) {
				bindString(0, countryCode.value)
			}
		}

		override fun addListener(listener: Query.Listener) {
			driver.addListener("countryEntity", "currencyEntity", listener = listener)
		}

		override fun removeListener(listener: Query.Listener) {
			driver.removeListener("countryEntity", "currencyEntity", listener = listener)
		}

		override fun toString(): String = "CountryView.sq:selectCountryByCountryCode"
	}

}
