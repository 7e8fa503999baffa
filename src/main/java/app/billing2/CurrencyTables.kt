/*
 * Emits currencyEntity as the only table name to the emit callback.
 */
package app.billing2

object CurrencyTables : ((String) -> Unit) -> Unit {
  override operator fun invoke(emit: (String) -> Unit) {
    emit.invoke("currencyEntity")
  }
}
