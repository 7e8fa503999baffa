package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.common.presentation.isTablet
import app.common.presentation.toUiState
import ui.common.ActionType
import ui.common.ActionVariant
import ui.infomessage.InfoMessageUiState

/**
 * A null state still takes the snackbar branch on phones, because a null type is not a
 * ProgressVariant.
 */
@Composable
fun ResultPickerContent(
    state: InfoMessageUiState?,
    onResult: (ActionType) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Progress messages and tablets use the picker, everything else a snackbar host.
    if (!isTablet() && state?.type !is ActionVariant.ProgressVariant) {
        // The dispatcher is remembered per onResult, so the host keeps one instance until the
        // callback changes.
        SnackbarHost(
            state?.toUiState(),
            remember(onResult) { ResultDispatchLambda(0, onResult) },
            modifier,
            null,
            content,
        )
    } else {
        ProgressPicker(
            state = state,
            onResult = onResult,
            modifier = modifier,
            content = content,
        )
    }
}
