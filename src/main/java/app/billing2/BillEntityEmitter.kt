/*
 * Passes the single bill table name to the given emit callback.
 */
package app.billing2

internal object BillEntityEmitter : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("billEntity")
  }
}
