/*
 * Passes the single schema name billItemEntity to the supplied callback.
 */
package app.billing2

object BillItemSchemaEmitter : Function1<(String) -> Unit, Unit> {
    override operator fun invoke(emit: (String) -> Unit) {
        emit("billItemEntity")
    }
}
