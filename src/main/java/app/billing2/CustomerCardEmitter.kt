/*
 * Emits the customerCardEntity table name once to the given callback.
 */
package app.billing2

object CustomerCardEmitter : (Function1<String, Unit>) -> Unit {
  override fun invoke(emit: Function1<String, Unit>) {
    emit("customerCardEntity")
  }
}
