/*
 * Passes the single table name billEntity to the given callback.
 */
package app.billing2

object BillTableEmitter : Function1<Function1<String, Unit>, Unit> {

    override fun invoke(emit: Function1<String, Unit>) {
        emit("billEntity")
    }
}
