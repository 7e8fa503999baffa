package ui.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.ConfirmDialogContent
import app.datepicker.MessagePanel

    @Composable
    fun showConfirmDialog(message: String, onConfirm: () -> Unit, onCancel: () -> Unit) {
        MessagePanel(
            text = stringResource(R.string.cancel_bill_dialog_title, message),
            dialogButton = {
                ConfirmDialogContent(
                    onOkClicked = onConfirm,
                    onCancelClicked = onCancel,
                    cancelButtonText = stringResource(R.string.dialog_button_cancel),
                    okButtonText = stringResource(R.string.dialog_button_confirm),
                )
            }
        )
    }
