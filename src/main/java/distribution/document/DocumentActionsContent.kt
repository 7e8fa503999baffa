/*
 * Renders a confirm dialog's two buttons with callbacks that wrap the given action handler.
 * remember keyed on onAction keeps the same callback objects across recompositions until the
 * handler changes.
 */
package distribution.document

import app.datepicker.ConfirmDialogContent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class DocumentActionsContent(private val onAction: (DocumentAction) -> Unit) {
    @Composable
    operator fun invoke() {
        // The cancel slot sends ReleaseDialogAction.Dismiss, the confirm slot its Confirm.
        ConfirmDialogContent(
            onCancel = remember(onAction) { ShowInfoAction(onAction) },
            onConfirm = remember(onAction) { CloseAction(onAction) },
        )
    }
}
