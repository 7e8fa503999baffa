/*
 * Reports the billItemEntity table name once to the emit callback.
 */
package app.billing2

internal object BillItemEntityEmitter : (Function1<String, Unit>) -> Unit {
  override fun invoke(emit: Function1<String, Unit>) {
    emit("billItemEntity")
  }
}
