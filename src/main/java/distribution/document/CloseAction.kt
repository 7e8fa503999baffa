/*
 * Callable that sends ReleaseDialogAction.Confirm to its handler on every invocation.
 */
package distribution.document

class CloseAction(
    private val onEvent: (DocumentAction) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onEvent(DocumentAction.ReleaseDialogAction.Confirm)
    }
}
