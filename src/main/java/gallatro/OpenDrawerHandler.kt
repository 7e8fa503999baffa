/*
 * Turns a no-argument callback into an OpenDrawer action for the screen's resources.
 */
package gallatro

class OpenDrawerHandler(
    private val onAction: (GallaTroScreenAction) -> Unit
): () -> Unit {
    override operator fun invoke() {
        onAction(GallaTroScreenAction.OpenDrawer)
    }
}
