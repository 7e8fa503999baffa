/*
 * Hands the callback the single table name parkedDocumentEntity, nothing else.
 */
package app.billing2

internal object ParkedDocumentTablesEmitter: ((String) -> Unit) -> Unit {

    override fun invoke(emit: (String) -> Unit) {
        emit("parkedDocumentEntity")
    }
}
