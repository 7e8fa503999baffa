package app.billing2

/**
 * Passes the table name measureUnitEntity to the callback on every call.
 */
object MeasureUnitEntityEmitter : (Function1<String, Unit>) -> Unit {
  override fun invoke(p1: Function1<String, Unit>) {
    p1("measureUnitEntity")
  }
}
