/*
 * Passes the customer address table name to the given emit callback.
 */
package app.billing2

internal object CustomerAddressEmitter : Function1<(String) -> Unit, Unit> {
  override fun invoke(emit: (String) -> Unit) {
    emit("customerAddressEntity")
  }
}
