/*
 * Click handler that forwards DocumentAction.ShowMoreMenu to its callback on every invocation.
 */
package distribution.document

class TopBarNavigationAction(
    private val onEvent: (DocumentAction) -> Unit
) : (() -> Unit) {
    override operator fun invoke() {
        onEvent(DocumentAction.ShowMoreMenu)
    }
}
