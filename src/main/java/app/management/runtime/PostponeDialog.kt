/*
 * Draws the postpone dialog from caller-supplied callbacks and countdown values, and keeps no
 * state of its own. The title, message and two button labels come from numeric string resources. A
 * countdown row sits under the message, and the confirm buttons sit in the supporting slot.
 */
package app.management.runtime

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.datepicker.ContentPanel
import app.datepicker.ConfirmDialogContent
import app.ui.components.PreviewTinySpacing
import app.ui.components3.CountDownIndicator

@Composable
fun PostponeDialog(
    onPostpone: () -> Unit,
    onRunNow: () -> Unit,
    isPostponeEnabled: Boolean = true,
    totalTimeSec: Int,
    remainingTimeSec: Int
) {
    // The cancel side is the postpone action and the confirm side is run-now. Only postponing can
    // be disabled, through isPostponeEnabled, so run-now is always clickable.
    ContentPanel(
        modifier = Modifier,
        headline = {
            Text(
                text = stringResource(2131755102),
                style = MaterialTheme.typography.headlineSmall
            )
        },
        content = {
            Text(
                text = stringResource(2131755101),
                style = MaterialTheme.typography.titleSmall
            )

            PreviewTinySpacing()

            Row(modifier = Modifier.fillMaxWidth()) {
                // Both trailing size arguments are zero dp. The indicator only receives
                // totalTimeSec and remainingTimeSec, so any ticking has to come from the caller
                // recomposing with new values.
                CountDownIndicator(Modifier, totalTimeSec, remainingTimeSec, 0.dp, 0.dp)
            }
        },
        supportingContent = {
            ConfirmDialogContent(
                onCancel = onPostpone,
                onConfirm = onRunNow,
                cancelEnabled = isPostponeEnabled,
                cancelText = stringResource(2131755099),
                confirmText = stringResource(2131755100)
            )
        }
    )
}
