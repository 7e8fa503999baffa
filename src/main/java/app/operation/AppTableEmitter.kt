/*
 * Passes the table name appEntity to the given emit callback, once.
 */
package app.operation

object AppTableEmitter : (Function1<String, Unit>) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
        emit("appEntity")
    }
}
