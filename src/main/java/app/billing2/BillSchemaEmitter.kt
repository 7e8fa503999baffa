/*
 * Passes the single schema name billEntity to the supplied callback.
 */
package app.billing2

object BillSchemaEmitter : Function1<(String) -> Unit, Unit> {
    override operator fun invoke(emit: (String) -> Unit) {
        emit("billEntity")
    }
}
