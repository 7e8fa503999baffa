/*
 * Turns a failed bill request into one of three dialogs and passes the user's choice back through
 * onAction as a ParkedBillsAction. Each dialog's cancel sends Close.
 */
package app.billing.ui3

import androidx.compose.runtime.Composable
import tables.BillRequestType
import sale.action.ParkedBillsAction
import ui.dialogs.showCancelDialog
import ui.dialogs.showInfoDialog
import ui.dialogs.showRetryDialog

/** Shows the appropriate failure dialog for a [BillRequestType]. */
@Composable
internal fun FailureBanner(
    failureType: BillRequestType,
    onAction: (ParkedBillsAction) -> Unit,
) {
    when (failureType) {
        BillRequestType.GET_PARKED_BILLS -> {
            // Only the parked-bills fetch failure offers a retry, which sends RetryGetParkedBills.
            showRetryDialog(
                onCancel = { onAction(ParkedBillsAction.Close) },
                onRetry = { onAction(ParkedBillsAction.RetryGetParkedBills) },
            )
        }

        BillRequestType.PARK_BILL -> {
            showInfoDialog(
                onCancel = { onAction(ParkedBillsAction.Close) },
            )
        }

        // A failure to fetch a table's bills shows a cancel-only dialog.
        BillRequestType.GET_BILLS_FOR_TABLE -> {
            showCancelDialog(
                onCancel = { onAction(ParkedBillsAction.Close) },
            )
        }

        else -> { /* No failure to display */ }
    }
}
