/*
 * Adapts a snackbar callback into the screen's event callback by wrapping each result in
 * InfoMessageResult.
 */
package app.sale.action

import ui.common.SnackbarResult

internal class ResultMapper(private val onEvent: (TransactionsScreenEvent) -> Unit) :
    (SnackbarResult) -> Unit {
    override fun invoke(result: SnackbarResult) {
        onEvent(InfoMessageResult(result))
    }
}
