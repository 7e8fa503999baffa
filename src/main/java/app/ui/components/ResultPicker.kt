/*
 * Wraps screen content with a way to show an info message and report the user's answer as an
 * ActionType. On the snackbar path, a ResultDispatchLambda converts each SnackbarResult before
 * calling onResult. The dialog path passes results straight through.
 */
package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.common.presentation.isTablet
import app.common.presentation.toUiState
import app.infomessage.InfoMessageDialog
import ui.common.SnackbarResult as ActionType
import ui.common.ActionVariant
import ui.infomessage.InfoMessageUiState

@Composable
fun ResultPicker(
    uiState: InfoMessageUiState?,
    onResult: (ActionType) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val state = uiState
    // Progress messages and tablets use the message dialog over the content, everything else a
    // snackbar host.
    if (!isTablet() && state?.type !is ActionVariant.ProgressVariant) {
        // A null uiState is not a progress variant, so phones still reach the host with a null
        // state; remember keyed on onResult keeps one adapter until the callback changes.
        SnackbarHost(
            state?.toUiState(),
            remember(onResult) { ResultDispatchLambda(0, onResult) },
            modifier,
            null,
            content,
        )
    } else {
        Box(modifier = modifier) {
            // Content is composed first so the dialog sits above it in the Box.
            content()
            InfoMessageDialog(state) { result -> onResult(result) }
        }
    }
}
