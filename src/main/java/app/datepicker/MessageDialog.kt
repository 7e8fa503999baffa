/*
 * Shows the given text through showNotice with a fixed label from string resources, passing
 * onClose through unchanged.
 */
package app.datepicker

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object MessageDialog {
    @Composable fun showMessageDialog(
        text: String,
        onClose: () -> Unit
    ) {
        showNotice(
            text = text,
            onClose = onClose,
            label = stringResource(2131755745)
        )
    }
}
