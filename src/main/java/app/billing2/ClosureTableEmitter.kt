/*
 * Passes the single table name closureEntity to the given callback.
 */
package app.billing2

object ClosureTableEmitter : Function1<Function1<String, Unit>, Unit> {

    override fun invoke(emit: Function1<String, Unit>) {
        emit("closureEntity")
    }
}
