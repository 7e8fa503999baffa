/*
 * Lays out the cancel and confirm text buttons of a confirmation dialog in one full-width row,
 * pushed to its end.
 */
package app.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import iconbutton.TextButton
import app.dimens.LocalExtendedColors

object ConfirmButtons {
    @Composable
    fun buttonRow(
        cancelButtonText: String,
        confirmButtonText: String,
        onCancelClick: () -> Unit,
        onConfirmClick: () -> Unit,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Cancel comes first, so confirm sits at the far end of the row; only cancel is given
            // the primary color explicitly.
            TextButton(text = cancelButtonText,
                onClick = onCancelClick,
                color = LocalExtendedColors.current.material.primary)

            TextButton(text = confirmButtonText,
                onClick = onConfirmClick)
        }
    }
}
