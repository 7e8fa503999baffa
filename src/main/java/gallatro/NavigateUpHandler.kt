/*
 * Turns a no-argument callback into a NavigateUp action, run as a coroutine.
 */
package gallatro

class NavigateUpHandler(
    private val onAction: (GallaTroScreenAction) -> Unit
): () -> Unit {
    override operator fun invoke() {
        onAction(GallaTroScreenAction.NavigateUp)
    }
}
