/*
 * Builds the bodies of the reboot dialog, where showRebootDialog uses the visible UI state to
 * choose either an informational panel or a countdown panel. Both panels share the same headline
 * and hint texts and end with one action button that calls onDismiss. The countdown variant adds a
 * centred indicator that gets the state's total and remaining time, so each new state value
 * recomposes it with fresh numbers.
 */
package app.reboot.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.datepicker.ActionButton
import app.datepicker.ContentPanel
import app.ui.components.PreviewLargeSpacing
import app.ui.components3.CountDownIndicator
import appmanagement.presentation.UiState

@Composable
fun showRebootContent(
    onDismiss: () -> Unit,
    totalTime: Int,
    remainingTime: Int
) {
    ContentPanel(
        modifier = Modifier,
        headline = { showRebootMessage() },
        content = {
            showRebootHint()
            PreviewLargeSpacing()
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // totalTime and remainingTime go to the indicator unchanged, with no clamping or
                // conversion here.
                CountDownIndicator(Modifier, totalTime, remainingTime, 0.dp, 0.dp)
            }
        },
        supportingContent = {
            ActionButton(
                onClick = onDismiss,
                textRes = R.string.cancel
            )
        }
    )
}

@Composable
fun showRebootDialog(
    rebootDialogUiState: UiState.Visible,
    onDismiss: () -> Unit
) {
    // Only the Informational and CountDown subtypes draw anything, and any other Visible subtype
    // falls to the else branch and emits no content.
    when (rebootDialogUiState) {
        is UiState.Visible.Informational -> showRebootInfo(onDismiss)
        is UiState.Visible.CountDown -> {
            val state = rebootDialogUiState.state
            showRebootContent(onDismiss, state.totalTime, state.remainingTime)
        }
        else -> {}
    }
}

@Composable
fun showRebootInfo(onDismiss: () -> Unit) {
    // Same layout as the countdown panel, but without the spacing and the indicator row.
    ContentPanel(
        modifier = Modifier,
        headline = { showRebootMessage() },
        content = { showRebootHint() },
        supportingContent = {
            ActionButton(
                onClick = onDismiss,
                textRes = 2131755104
            )
        }
    )
}

@Composable
fun showRebootHint() {
    Text(
        text = stringResource(2131755105),
        style = MaterialTheme.typography.titleSmall
    )
}

@Composable
fun showRebootMessage() {
    Text(
        text = stringResource(2131755106),
        style = MaterialTheme.typography.headlineSmall
    )
}
