/*
 * Passes the single table name textItemEntity to the given callback.
 */
package app.billing2

object TextItemTableEmitter : Function1<Function1<String, Unit>, Unit> {

    override fun invoke(emit: Function1<String, Unit>) {
        emit("textItemEntity")
    }
}
