package app.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.datepicker.ActionButton
import app.datepicker.MessagePanel

/**
 * The error dialog of the activation screens: [message] under an error title, with an OK button;
 * the button and a dismiss request both report [onDismiss].
 */
@Composable
fun ActivationsError(
    message: String,
    onDismiss: () -> Unit,
) {
    MessagePanel(
        text = message,
        title = stringResource(R.string.error_title),
        supportingContent = { ActionButton(onClick = onDismiss, textRes = R.string.ok_button) },
        onDismiss = onDismiss,
    )
}
