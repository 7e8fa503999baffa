/*
 * Passes the table name fileEntity to the given emit callback, once.
 */
package app.operation

object FileTableEmitter : (Function1<String, Unit>) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
        emit("fileEntity")
    }
}
