/*
 * Shows a delete-document title and prompt above a confirm dialog whose two callbacks forward
 * delete-dialog events to onEvent. Wrapping each callback in remember keyed on onEvent keeps the
 * same action object across recompositions until onEvent itself changes.
 */
package distribution.document

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.datepicker.DefaultConfirmDialog

@Composable
fun ActionButtons(onEvent: (DocumentAction) -> Unit) {
    Column {
        Text(stringResource(R.string.deleteDocument))
        Text(stringResource(R.string.confirmDialogDeleteAction))
        // The cancel slot receives ConfirmAction, which sends DeleteDialogAction.Dismiss; the
        // confirm slot BackAction, which sends DeleteDialogAction.Confirm.
        DefaultConfirmDialog(
            onCancel = remember(onEvent) { ConfirmAction(onEvent) },
            onConfirm = remember(onEvent) { BackAction(onEvent) },
        )
    }
}
