/*
 * Passes the single schema name distributionDocumentEntity to the supplied callback.
 */
package app.billing2

object DistributionDocumentSchemaEmitter : Function1<(String) -> Unit, Unit> {
    override operator fun invoke(emit: (String) -> Unit) {
        emit("distributionDocumentEntity")
    }
}
