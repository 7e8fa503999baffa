/*
 * Passes the single table name billCustomerEntity to the given callback.
 */
package app.billing2

object BillCustomerTableEmitter : Function1<Function1<String, Unit>, Unit> {

    override fun invoke(emit: Function1<String, Unit>) {
        emit("billCustomerEntity")
    }
}
