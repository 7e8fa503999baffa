/*
 * Wraps each snackbar result in WithdrawAction.InfoMessageResult and passes it to the handler.
 */
package withdraw.presentation

import ui.common.SnackbarResult

class EventMapper(
    private val handler: (WithdrawAction) -> Unit,
) : (SnackbarResult) -> Unit {

    override fun invoke(snackbarResult: SnackbarResult) {
        val action = WithdrawAction.InfoMessageResult(result = snackbarResult)
        handler(action)
    }
}
