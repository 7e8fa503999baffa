/*
 * Hands the table name billEntity to the emit callback it receives.
 */
package app.billing2

object BillTableEmitter8 : Function1<Function1<String, Unit>, Unit> {
  public override fun invoke(emit: (String) -> Unit): Unit {
    emit("billEntity")
  }
}
