/*
 * Composable content that shows a confirmation dialog, with its title and message taken from
 * string resources. Both dialog buttons get handler objects built around the same callback, so
 * every click travels through that one WithdrawAction handler.
 */
package withdraw.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import dialog.ConfirmationContent as ConfirmDialogContent

class IxviVexHostContent(
    private val callback: (WithdrawAction) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val confirmTitle = stringResource(checkout.summary.R.string.or_cancel_confirm_title)
        val confirmMessage = stringResource(warehouse.R.string.cashier_order_printing)
        ConfirmDialogContent(
            onConfirm = CloseClickHandler(callback),
            onCancel = ConfirmClickHandler(callback),
            title = confirmTitle,
            message = confirmMessage,
        )
    }
}
