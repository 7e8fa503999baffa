/*
 * Shows a modal confirmation dialog whose card body comes from CardContent, with the caller's
 * texts and click handlers passed straight through.
 */
package app.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.dimens.LocalSpacing
import app.payment.inactivity.focusableWithEnterKey
import androidx.compose.material3.Card
import app.flow.UnitSupplier

object ConfirmDialog {

    @Composable
    fun showDialog(
        title: String,
        description: String,
        confirmButtonText: String,
        cancelButtonText: String,
        confirmButtonClick: () -> Unit,
        cancelButtonClick: () -> Unit,
    ) {
        // Back press does not dismiss, and other dismiss requests go to UnitSupplier; the dialog
        // stays as long as this composable is composed, so the caller has to remove it, for
        // example from a button handler.
        Dialog(
            onDismissRequest = UnitSupplier,
            properties = DialogProperties(dismissOnBackPress = false)
        ) {
            // CardContent takes cancel before confirm, which is the reverse of this function's own
            // parameter order.
            Card(
                modifier = Modifier
                    .padding(start = LocalSpacing.current.medium)
                    .focusableWithEnterKey(),
                content = CardContent(
                    title,
                    description,
                    cancelButtonText,
                    confirmButtonText,
                    cancelButtonClick,
                    confirmButtonClick
                )
            )
        }
    }
}
