/*
 * Turns a no-argument callback into a CloseErrorDialog action, which clears the error.
 */
package gallatro

class CloseErrorDialogHandler(
    private val onAction: (GallaTroScreenAction) -> Unit
): () -> Unit {
    override operator fun invoke() {
        onAction(GallaTroScreenAction.CloseErrorDialog)
    }
}
