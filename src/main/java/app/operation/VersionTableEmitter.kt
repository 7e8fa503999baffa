/*
 * Passes the table name versionEntity to the given emit callback, once.
 */
package app.operation

object VersionTableEmitter : (Function1<String, Unit>) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
        emit("versionEntity")
    }
}
