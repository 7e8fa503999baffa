/*
 * Wraps a snackbar result as a transactions screen event so it reaches the screen's event handler.
 */
package app.sale.action

import ui.common.SnackbarResult

data class InfoMessageResult(
    val result: SnackbarResult
) : TransactionsScreenEvent
