/*
 * Shows a confirm dialog titled with the cancel_title string and a single button, labelled cancel,
 * that calls onCancel.
 */
package app.bills.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.datepicker.DefaultConfirmDialog
import app.ui.dialog.DialogButton

@Composable
fun ShowCancelDialog(onCancel: () -> Unit) {
    DefaultConfirmDialog(
        title = stringResource(R.string.cancel_title),
        buttons = {
            DialogButton(onClick = onCancel, textRes = R.string.cancel)
        },
    )
}
