/*
 * Drives the timing of the snackbar held by a SnackbarHostState and hands drawing to
 * SnackbarStack. When the current data changes, an effect waits out its display time and then
 * calls markShown, which ends the caller's wait unless a dismiss or an action came first.
 */
package snackbar

import androidx.compose.material.SnackbarDuration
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
    // Keyed on the data object, so a new snackbar cancels the previous wait and starts a fresh
    // one; null starts nothing.
    LaunchedEffect(currentSnackbarData) {
        if (currentSnackbarData != null) {
            val timeout = currentSnackbarData.timeout
            // A custom timeout wins over the type's duration; otherwise the accessibility manager
            // may lengthen the base time.
            val duration = if (timeout != null) {
                timeout.inWholeMilliseconds
            } else {
                currentSnackbarData.duration.durationMillis(
                    hasAction = currentSnackbarData.actionLabel != null,
                    accessibilityManager = accessibilityManager
                )
            }
            delay(duration)
            currentSnackbarData.markShown()
        }
    }

    SnackbarStack(hostState.currentSnackbar.value, modifier, content)
}

/**
 * Info, unspecified and top placement get Short; error and the secondary variant get Long;
 * primary, bottom and center get Indefinite.
 */
fun SnackbarType.toSnackbarDuration(): SnackbarDuration {
    return when (this) {
        SnackbarType.SnackbarSeverity.SnackbarSeverityInfo,
        SnackbarType.SnackbarUnspecified,
        SnackbarType.SnackbarPlacement.SnackbarPlacementTop -> SnackbarDuration.Short

        SnackbarType.SnackbarSeverity.SnackbarSeverityError,
        SnackbarType.SnackbarVariant.SnackbarVariantSecondary -> SnackbarDuration.Long

        SnackbarType.SnackbarVariant.SnackbarVariantPrimary,
        SnackbarType.SnackbarPlacement.SnackbarPlacementBottom,
        SnackbarType.SnackbarPlacement.SnackbarPlacementCenter -> SnackbarDuration.Indefinite
    }
}
