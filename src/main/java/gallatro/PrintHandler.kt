/*
 * Turns a no-argument callback into a Print action, run as a coroutine.
 */
package gallatro

class PrintHandler(
    private val onAction: (GallaTroScreenAction) -> Unit
): () -> Unit {
    override operator fun invoke() {
        onAction(GallaTroScreenAction.Print)
    }
}
