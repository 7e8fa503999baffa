/*
 * Cancel calls hideDialog; confirm runs submitAction, the same action the field's Done key
 * triggers.
 */
package app.inputdialog

import androidx.compose.runtime.Composable
import app.datepicker.ConfirmDialogContent

@Composable
internal fun ScanDialogButtonContent(
    hideDialog: () -> Unit,
    submitAction: ScanDialogSubmitAction
) =
    ConfirmDialogContent(
        onCancel = hideDialog,
        onConfirm = submitAction
    )
