/*
 * Wraps a snackbar result in InfoMessageResult and forwards it, and the action handler then closes
 * the dialog whatever the result.
 */
package gallatro

import ui.common.SnackbarResult

class InfoMessageResultHandler(
    private val onAction: (GallaTroScreenAction) -> Unit
): (SnackbarResult) -> Unit {
    override operator fun invoke(it: SnackbarResult) {
        onAction(GallaTroScreenAction.InfoMessageResult(it))
    }
}
