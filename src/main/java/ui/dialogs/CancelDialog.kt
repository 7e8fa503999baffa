package ui.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.showNotice

    @Composable
    fun showCancelDialog(onCancel: () -> Unit) {
        val buttonText = stringResource(id = R.string.dialog_button_ok)
        // onCancel is the only callback given to the notice.
        showNotice(stringResource(R.string.cancel_print_order_dialog_title), onCancel, buttonText = buttonText)
    }
