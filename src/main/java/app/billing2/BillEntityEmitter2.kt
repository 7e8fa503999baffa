/*
 * Passes the single table name billEntity to the emit callback.
 */
package app.billing2

internal object BillEntityEmitter2 : (Function1<String, Unit>) -> Unit {
  override fun invoke(emit: Function1<String, Unit>) {
    emit("billEntity")
  }
}
