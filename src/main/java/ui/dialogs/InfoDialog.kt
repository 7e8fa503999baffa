/*
 * Shows a notice with the all-orders-printed title and an OK button; onCancel is the only callback
 * passed.
 */
package ui.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.datepicker.showNotice

    @Composable
    fun showInfoDialog(onCancel: () -> Unit) {
        val buttonText = stringResource(id = R.string.dialog_button_ok)
        showNotice(stringResource(R.string.all_orders_printed_title), onCancel, buttonText = buttonText)
    }
