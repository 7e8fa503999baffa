package appmanagement.preactivation

import androidx.compose.runtime.Composable
import app.datepicker.ComposeComponents

@Composable
fun ConfirmDialog(
  onConfirm: () -> Unit,
  onDismiss: () -> Unit,
) {
  // The dialog body is the shared warning text lambda from ScreenTextLambdas.
  ComposeComponents.ContentPanel(
    text = ScreenTextLambdas.textLambda,
  ) {
    ComposeComponents.ConfirmDialogContent(
      onConfirm = {
        onDismiss()
      },
      onDismiss = {
        onConfirm()
      },
    )
  }
}
