/*
 * Passes the single table name billOrderEntity to the emit callback.
 */
package app.billing2

import kotlin.jvm.functions.Function1

internal object BillOrderTableNames : Function1<Function1<String, Unit>, Unit> {
  override fun invoke(emit: Function1<String, Unit>) {
    emit("billOrderEntity")
  }
}
