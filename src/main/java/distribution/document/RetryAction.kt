/*
 * Callable that sends ProcessDocument to its handler on every invocation.
 */
package distribution.document

class RetryAction(
    private val onEvent: (DocumentAction) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onEvent(DocumentAction.ProcessDocument)
    }
}
