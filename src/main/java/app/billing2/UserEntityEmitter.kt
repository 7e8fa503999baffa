/*
 * Emits the userEntity table name to the emit callback, once per call.
 */
package app.billing2

internal object UserEntityEmitter : (Function1<String, Unit>) -> Unit {
  override fun invoke(emit: Function1<String, Unit>) {
    emit("userEntity")
  }
}
