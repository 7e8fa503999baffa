/*
 * Hands the table name billItemEntity to the emit callback it receives.
 */
package app.billing2

object BillItemTableEmitter3 : Function1<Function1<String, Unit>, Unit> {
  public override fun invoke(emit: (String) -> Unit): Unit {
    emit("billItemEntity")
  }
}
