/*
 * Callable that sends DeleteDialogAction.Confirm to its handler on every invocation.
 */
package distribution.document

class BackAction(
    private val onEvent: (DocumentAction) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onEvent(DocumentAction.DeleteDialogAction.Confirm)
    }
}
