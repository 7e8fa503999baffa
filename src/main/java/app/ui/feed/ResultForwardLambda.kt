/*
 * Forwards a snackbar result to the setup handler, wrapped as TableAction.InfoMessageResult.
 */
package app.ui.feed

import table.action.TableAction
import ui.common.SnackbarResult

class ResultForwardLambda(
    val handler: SetupActionHandler,
) : (SnackbarResult) -> Unit {
    override fun invoke(result: SnackbarResult) {
        handler(TableAction.InfoMessageResult(result))
    }
}
