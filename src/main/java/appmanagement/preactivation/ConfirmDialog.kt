/*
 * Shows a confirmation panel with the pending-operations warning. The cancel button and dismissing
 * the panel both route to onDismiss, so either one closes it without confirming.
 */
package appmanagement.preactivation

import androidx.compose.runtime.Composable
import app.datepicker.ConfirmDialogContent
import app.datepicker.ContentPanel

@Composable
fun ConfirmDialog(
  onConfirm: () -> Unit,
  onDismiss: () -> Unit,
) {
  ContentPanel(
    content = ScreenTextLambdas.textLambda,
    supportingContent = {
      ConfirmDialogContent(
        onConfirm = {
          onConfirm()
        },
        onCancel = {
          onDismiss()
        },
      )
    },
    onDismiss = onDismiss,
  )
}
