/*
 * Callable that sends ReleaseDialogAction.Dismiss to its handler on every invocation.
 */
package distribution.document

class ShowInfoAction(
    private val onEvent: (DocumentAction) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onEvent(DocumentAction.ReleaseDialogAction.Dismiss)
    }
}
