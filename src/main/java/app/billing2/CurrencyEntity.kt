/*
 * One currency row: a nullable symbol and codes, plus required decimal places and an ordering
 * value.
 */
package app.billing2

import app.provider.articles.Currency

data class CurrencyEntity(
  val id: Currency.CurrencyId,
  val symbol: String?,
  val alphabetic_code: String?,
  val numeric_code: String?,
  val decimal_places: Int,
  val currency_order: Int,
) {
  class Adapter
}
