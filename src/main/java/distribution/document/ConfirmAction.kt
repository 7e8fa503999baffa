/*
 * Callable that sends DeleteDialogAction.Dismiss to its handler on every invocation.
 */
package distribution.document

class ConfirmAction(
    private val onEvent: (DocumentAction) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onEvent(DocumentAction.DeleteDialogAction.Dismiss)
    }
}
