package app.ui.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.dialog.DialogButtons

/** A dialog's cancel and confirm buttons (app.ui.dialog.DialogButtons) under the park dialog's names. */
@Composable
fun ActionButton(onBackClick: () -> Unit, onConfirmClick: () -> Unit, confirmText: String, modifier: Modifier = Modifier) =
    DialogButtons(onDismiss = onBackClick, onConfirm = onConfirmClick, confirmText = confirmText, modifier = modifier)
