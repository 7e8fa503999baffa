/*
 * Passes the bill table name to the emit callback. The output is the same as BillEntityEmitter's.
 */
package app.billing2

internal object BillTableEmitter3 : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("billEntity")
  }
}
