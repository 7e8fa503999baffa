/*
 * Passes the table name printerEntity to the given callback, once per call.
 */
package app.billing2

object PrinterTableEmitter : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(emit: Function1<String, Unit>) {
    return emit.invoke("printerEntity")
  }
}
