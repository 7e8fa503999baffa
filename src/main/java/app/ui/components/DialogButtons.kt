package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A dialog's cancel and confirm buttons (app.ui.dialog.DialogButtons) under the customer form's names. */
@Composable
fun DialogButtons(onCancel: () -> Unit, onConfirm: () -> Unit, confirmText: String, modifier: Modifier = Modifier) =
    app.ui.dialog.DialogButtons(onDismiss = onCancel, onConfirm = onConfirm, confirmText = confirmText, modifier = modifier)
