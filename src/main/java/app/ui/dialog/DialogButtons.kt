/*
 * Lays out a dialog's two actions as one full-width row packed at its end, so a dialog gets the
 * same cancel and confirm pair without placing them itself. Each button only calls its own
 * callback, and closing the dialog is left to the caller.
 */
package app.ui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.dimens.LocalSpacing

/** A dialog's button row at its end: dismiss (outlined, "Cancel" unless told), then confirm ("OK" unless told). */
@Composable
fun DialogButtons(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    confirmText: String = stringResource(R.string.ok_button),
    dismissText: String = stringResource(R.string.cancel),
    modifier: Modifier = Modifier,
) {
    // The row fills the width, and spacedBy with Alignment.End packs both buttons against the end
    // edge with a medium gap between them.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium, Alignment.End),
    ) {
        // Dismiss is placed first, so it sits left of confirm in a left-to-right layout.
        OutlinedButton(onClick = onDismiss) { Text(dismissText) }
        Button(onClick = onConfirm) { Text(confirmText) }
    }
}
