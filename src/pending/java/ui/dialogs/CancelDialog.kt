package ui.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.NoticeDialog

    @Composable
    fun showCancelDialog(onCancel: () -> Unit) {
        val buttonText = stringResource(id = R.string.dialog_button_ok)
        // No result handler is passed, so onCancel is the only callback given to the notice.
        NoticeDialog.showNotice(stringResource(R.string.cancel_print_order_dialog_title), onCancel, onResult = null, noticeButtonText = buttonText)
    }
