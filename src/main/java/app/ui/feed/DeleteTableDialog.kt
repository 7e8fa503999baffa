package app.ui.feed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.dialogs.ConfirmDialog

/** Asks before the selected table is taken off the floor map. */
@Composable
fun DeleteTableDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    ConfirmDialog(title = stringResource(R.string.delete), onDismiss = onDismiss, onConfirm = onConfirm)
}
