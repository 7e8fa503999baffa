/*
 * Emits the measureUnitEntity table name once to the callback it receives.
 */
package app.billing2

object MeasureUnitEntityEmitter : (Function1<String, Unit>) -> Unit {
  override fun invoke(emit: Function1<String, Unit>) {
    emit("measureUnitEntity")
  }
}
