/*
 * Emits customerCardEntity to the callback, exactly as CustomerCardEmitter does.
 */
package app.billing2

object CustomerCardEntityEmitter : (Function1<String, Unit>) -> Unit {
  override fun invoke(emit: Function1<String, Unit>) {
    emit("customerCardEntity")
  }
}
