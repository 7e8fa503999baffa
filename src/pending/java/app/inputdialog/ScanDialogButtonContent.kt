package app.inputdialog

import androidx.compose.runtime.Composable
import app.datepicker.ComposeComponents

/**
 * Cancel only hides the dialog. Confirm runs the submit check.
 */
@Composable
internal fun ScanDialogButtonContent(
    hideDialog: () -> Unit,
    submitAction: ScanDialogSubmitAction
) =
    ComposeComponents.ConfirmDialogContent(
        cancelButtonAction = hideDialog,
        submitAction = submitAction
    )
