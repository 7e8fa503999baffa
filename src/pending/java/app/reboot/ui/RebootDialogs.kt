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
import app.common.presentation.AppColors
import app.datepicker.ComposeComponents
import app.ui.components.PreviewLargeSpacing
import app.ui.components3.CountdownIndicator
import appmanagement.presentation.UiState

@Composable
fun showRebootContent(
    onDismiss: () -> Unit,
    titleRes: Int,
    messageRes: Int
) {
    // Slots in order: header message, body, then one cancel button that calls onDismiss.
    ComposeComponents.ContentPanel(
        Modifier,
        AppColors.defaultBorderStroke,
        { showRebootMessage() },
        {
            showRebootHint()
            PreviewLargeSpacing()
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.d,
                verticalAlignment = Alignment.Top
            ) {
                CountdownIndicator(Modifier, titleRes, messageRes, 0f, 0f)
            }
        },
        {
            ComposeComponents.ActionButton(
                onClick = onDismiss,
                labelRes = R.string.cancel
            )
        }
    )
}

@Composable
fun showRebootDialog(
    rebootDialogUiState: UiState.Visible,
    onDismiss: () -> Unit
) {
    // Only Informational and CountDown produce content; any other Visible subtype renders nothing.
    when (rebootDialogUiState) {
        is UiState.Visible.Informational -> showRebootInfo(onDismiss)
        is UiState.Visible.CountDown -> {
            val state = rebootDialogUiState.state
            showRebootContent(onDismiss, state.totalTime, state.remainingTime)
        }
        else -> {}
    }
}

/**
 * Same panel as the countdown version but without the countdown row; the body holds only the hint.
 */
@Composable
fun showRebootInfo(onDismiss: () -> Unit) {
    ComposeComponents.ContentPanel(
        Modifier,
        AppColors.defaultBorderStroke,
        { showRebootMessage() },
        { showRebootHint() },
        {
            ComposeComponents.ActionButton(
                onClick = onDismiss,
                labelRes = 2131755104
            )
        }
    )
}

/**
 * Shared by both panels, so a change here affects both dialogs.
 */
@Composable
fun showRebootHint() {
    Text(
        text = stringResource(2131755105),
        style = MaterialTheme.typography.i
    )
}

@Composable
fun showRebootMessage() {
    Text(
        text = stringResource(2131755106),
        style = MaterialTheme.typography.f
    )
}
