package dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.datepicker.ConfirmDialogContent
import res.ids.R

/** A dialog's question: its title and message above the cancel and confirm buttons. */
@Composable
fun ConfirmationContent(title: String, message: String, onCancel: () -> Unit, onConfirm: () -> Unit) {
    Column {
        Text(title, style = MaterialTheme.typography.h6)
        Text(message)
        ConfirmDialogContent(onCancel = onCancel, onConfirm = onConfirm)
    }
}

/** The icon above a dialog that offers a printout. */
@Composable
fun DialogIcon() = Icon(painterResource(R.drawable.ic_print), contentDescription = null)
