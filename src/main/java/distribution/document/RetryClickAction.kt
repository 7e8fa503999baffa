/*
 * Wraps a document callback as a click handler that sends NavigateUp.
 */
package distribution.document

class RetryClickAction(
    private val onEvent: (DocumentAction) -> Unit
) : (() -> Unit) {
    override operator fun invoke() {
        onEvent(DocumentAction.NavigateUp)
    }
}
