/*
 * Adapts a snackbar result callback into the screen's action stream by wrapping each result in an
 * OnInfoMessageResult action.
 */
package app.ui.reminder

import ui.common.SnackbarResult

class OnInfoMessageResultMapper(
    private val onAction: (BillCancellationDataScreenAction) -> Unit,
) : (SnackbarResult) -> Unit {
    override fun invoke(result: SnackbarResult) {
        onAction(BillCancellationDataScreenAction.OnInfoMessageResult((result)))
    }
}
