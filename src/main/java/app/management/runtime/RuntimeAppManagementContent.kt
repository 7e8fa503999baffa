/*
 * Renders one screen state. Any dialogs that state marks visible come first, followed by a column
 * holding the loading overlay and the list of app operations. All user actions go back through the
 * three callbacks, and this composable changes no state itself.
 */
package app.management.runtime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.common.presentation.optionalPadding
import app.dimens.LocalSpacing
import app.reboot.ui.showLoadingOverlay
import app.reboot.ui.showRebootDialog
import app.ui.components.PreviewLargeSpacing
import appmanagement.presentation.UiState as RebootDialogUiState

@Composable
fun RuntimeAppManagementContent(
    state: RuntimeAppManagementScreenUiState,
    onRebootDialogButtonClick: () -> Unit,
    onPostpone: () -> Unit,
    onRunNow: () -> Unit
) {
    val rebootDialogUiState = state.rebootDialogUiState
    // Reading the property into a local val lets the is check smart-cast it to Visible. Dismissing
    // the dialog reuses the reboot button callback.
    if (rebootDialogUiState is RebootDialogUiState.Visible) {
        showRebootDialog(
            rebootDialogUiState = rebootDialogUiState,
            onDismiss = onRebootDialogButtonClick
        )
    }

    val postponeDialogUiState = state.postponeDialogUiState
    // The countdown is unpacked here, so PostponeDialog only sees two plain integers and the
    // postpone-enabled flag.
    if (postponeDialogUiState.isVisible) {
        val countDownUiState = postponeDialogUiState.countDownUiState
        PostponeDialog(
            onPostpone = onPostpone,
            onRunNow = onRunNow,
            isPostponeEnabled = postponeDialogUiState.isPostponeEnabled,
            totalTimeSec = countDownUiState.totalTime,
            remainingTimeSec = countDownUiState.remainingTime
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .optionalPadding(all = LocalSpacing.current.medium)
    ) {
        // The overlay is always composed with a visibility flag rather than being wrapped in an
        // if.
        showLoadingOverlay(isVisible = state.isLoading)

        PreviewLargeSpacing()

        // An empty operation list composes no LazyColumn, so only the overlay and spacing remain.
        if (state.appOperationList.isNotEmpty()) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(vertical = LocalSpacing.current.medium),
                verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small)
            ) {
                // The items are keyed by position only, so reordering the list recomposes by
                // index.
                items(state.appOperationList) { operation ->
                    OperationItem(operation)
                }
            }
        }
    }
}
