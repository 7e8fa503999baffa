/*
 * Calls the given emit callback exactly once, passing the string parkedDocumentEntity.
 */
package app.billing2

object ParkedDocumentTableNotifier : Function1<(String) -> Unit, Unit> {
    override fun invoke(emit: (String) -> Unit) {
        emit("parkedDocumentEntity")
    }
}
