/*
 * Emits an end event through the view model's navigation sink when invoked.
 */
package gallatro

class NavigateUpAction(
    private val viewModel: GallaTroViewModel,
) {
    suspend operator fun invoke() {
        viewModel.navigationManager.emitEnd()
    }
}
