/*
 * Passes the price table name to the emit callback, the same name that BillItemQuery emits inline.
 */
package app.billing2

internal object PriceEntityEmitter : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("priceEntity")
  }
}
