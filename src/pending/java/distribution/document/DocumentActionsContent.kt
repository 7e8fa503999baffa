package distribution.document

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

/**
 * The action wrappers are remembered per onAction, so recomposition reuses them until a different
 * callback arrives.
 */
class DocumentActionsContent(private val onAction: (DocumentAction) -> Unit) {
    @Composable
    operator fun invoke() {
        ConfirmDialogContent(
            title = stringResource(AppResources.strings.info),
            message = stringResource(AppResources.strings.cancelDistribution),
            showConfirmAction = remember(onAction) { ShowInfoAction(onAction) },
            showCancelAction = remember(onAction) { CloseAction(onAction) }
        )
    }
}
