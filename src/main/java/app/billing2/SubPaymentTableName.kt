/*
 * Calls emit exactly once, with the table name subPaymentTypeEntity.
 */
package app.billing2

object SubPaymentTableName: (Function1<String, Unit>) -> Unit {

    override fun invoke(emit: Function1<String, Unit>): Unit = emit("subPaymentTypeEntity")
}
