/*
 * Lays out a cancel button and optional caller content in one vertically centred row, and the
 * button calls onCancel directly with no state of its own.
 */
package app.checkout

import app.ui.spacing.VerticalSpacer
import app.ui.components2.ActionButton
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun CancelButtonDialog(
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
    cancelButtonText: String,
    content: (@Composable () -> Unit)? = null
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier,
    ) {
        ActionButton(
            onClick = onCancel,
            text = cancelButtonText
        )
        // VerticalSpacer is placed even when content is null, so a row with no content still ends
        // with that spacer after the button.
        VerticalSpacer()
        content?.invoke()
    }
}
