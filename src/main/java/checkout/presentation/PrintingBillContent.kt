/*
 * Shows the payment error text dialog. Dismissing it calls action, and confirming it sets
 * printingState to true through a remembered lambda, which recomposes anything that reads that
 * MutableState.
 */
package checkout.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.ui.dialogs.AppTextDialog
import res.ids.R

@Composable
fun PrintingBillContentK(
    action: () -> Unit,
    printingState: MutableState<Boolean>
) {
    val title = stringResource(R.string.payment_error_title)
    val text = stringResource(R.string.payment_error_text)
    val onConfirm = remember(printingState) { setPrintingTrueLambda(printingState) }
    AppTextDialog(
        onDismissRequest = action,
        onConfirm = onConfirm,
        title = title,
        text = text
    )
}
