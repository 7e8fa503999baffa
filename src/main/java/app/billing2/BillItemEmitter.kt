/*
 * Passes the bill item table name and then the bill item note table name to the emit callback.
 */
package app.billing2

internal object BillItemEmitter : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("billItemEntity")
    emit("billItemNoteEntity")
  }
}
