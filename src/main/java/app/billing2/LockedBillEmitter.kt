/*
 * Passes the locked bill table name to the given emit callback.
 */
package app.billing2

internal object LockedBillEmitter : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("lockedBillEntity")
  }
}
