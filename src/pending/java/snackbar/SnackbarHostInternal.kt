package snackbar

import S.S3_2
import sale.snackbar.SnackbarType
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalAccessibilityManager
import kotlinx.coroutines.delay

@Composable
fun SnackbarHostInternal(
    hostState: SnackbarHostState,
    modifier: Modifier,
    content: @Composable (SnackbarData) -> Unit,
) {
    val currentSnackbarData = hostState.currentSnackbar.value
    val accessibilityManager = LocalAccessibilityManager.current
    // Restarts the timer per snackbar; the previous timer is cancelled when the data changes.
    LaunchedEffect(currentSnackbarData) {
        if (currentSnackbarData != null) {
            val timeout = currentSnackbarData.timeout
            // A custom timeout skips the accessibility adjustment.
            val duration = if (timeout != null) {
                timeout.inWholeMilliseconds
            } else {
                currentSnackbarData.duration.durationMillis(
                    hasAction = currentSnackbarData.actionLabel != null,
                    accessibilityManager = accessibilityManager
                )
            }
            // For Indefinite without an accessibility manager this waits Long.MAX_VALUE
            // milliseconds.
            delay(duration)
            currentSnackbarData.markShown()
        }
    }

    SnackbarStack(hostState.currentSnackbar.value, modifier, content)
}

/**
 * The when is exhaustive, so a new SnackbarType must be mapped here before this compiles.
 */
fun SnackbarType.toSnackbarDuration(): S3_2 {
    return when (this) {
        SnackbarType.SnackbarSeverity.SnackbarSeverityInfo,
        SnackbarType.SnackbarUnspecified,
        SnackbarType.SnackbarPlacement.SnackbarPlacementTop -> S3_2.Short

        SnackbarType.SnackbarSeverity.SnackbarSeverityError,
        SnackbarType.SnackbarVariant.SnackbarVariantSecondary -> S3_2.Long

        SnackbarType.SnackbarVariant.SnackbarVariantPrimary,
        SnackbarType.SnackbarPlacement.SnackbarPlacementBottom,
        SnackbarType.SnackbarPlacement.SnackbarPlacementCenter -> S3_2.Indefinite
    }
}
