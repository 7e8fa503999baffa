/*
 * Callable that sends ClearError to its handler on every invocation.
 */
package distribution.document

class DismissAction(
    private val onEvent: (DocumentAction) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onEvent(DocumentAction.ClearError)
    }
}
