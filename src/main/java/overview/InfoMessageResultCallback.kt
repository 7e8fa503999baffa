/*
 * Adapts a snackbar-result callback to the overview action handler by wrapping each result in
 * InfoMessageResult.
 */
package overview

import ui.common.SnackbarResult

class InfoMessageResultCallback(
    private val handler: (OverviewScreenAction) -> Unit,
) : (SnackbarResult) -> Unit {
    override fun invoke(result: SnackbarResult) {
        handler(OverviewScreenAction.InfoMessageResult(result))
    }
}
