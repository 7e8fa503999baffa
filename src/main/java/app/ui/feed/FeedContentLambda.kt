/*
 * Builds the content lambda for a scaffold on the table map setup screen from one UI state
 * snapshot and one action handler. When table groups exist, it stacks a group selector above the
 * table map and overlays a details panel for the selected table. The delete dialog and the result
 * dialog are outside that branch, so they can still appear when there are no groups. Every user
 * action goes back through the same SetupActionHandler.
 */
package app.ui.feed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.billing.ui3.TableGroupSelector
import app.billing.ui3.TablesMapContainer
import app.common.presentation.isTablet
import androidx.compose.ui.zIndex
import app.actionbar.ActionBar as TableDetailsPanel
import app.ui.result.showResultDialog

/**
 * The returned lambda reads uiState when it is composed, so callers must build a new lambda for
 * each new state.
 */
internal fun FeedContentLambda(
    uiState: TablesMapSetupScreenUiState,
    callbacks: SetupActionHandler,
): @Composable (PaddingValues) -> Unit = { innerPadding ->
    val tableGroups = uiState.tableGroups
    if (tableGroups.isNotEmpty()) {
        Column(modifier = Modifier.padding(innerPadding)) {
            val selectedTableGroup = uiState.currentlySelectedTableGroup
            // The zIndex of 1 draws the selector above the map wherever the two overlap.
            TableGroupSelector(
                Modifier.zIndex(1f),
                // Falls back to the first group while none is selected.
                selectedTableGroup ?: tableGroups.first(),
                tableGroups,
                callbacks::saveTableGroup,
            )
            // The weight gives the map all the height left after the selector.
            Box(modifier = Modifier.weight(1f, fill = true)) {
                val selectedTable = uiState.currentlySelectedTable
                // The map uses the same fallback group as the selector, so both always show the
                // same group.
                TablesMapContainer(
                    groupId = (selectedTableGroup ?: tableGroups.first()).id,
                    tables = uiState.tables,
                    selectedTableId = selectedTable?.tableId,
                    showGrid = true,
                    showActions = true,
                    isEditable = true,
                    onAction = ActionForwardLambda(callbacks),
                )
                if (selectedTable != null) {
                    // The full-size Box gives the panel room to be aligned inside the map area.
                    Box(modifier = Modifier.fillMaxSize(1f)) {
                        TableDetailsPanel(
                            if (isTablet()) {
                                // On tablets the panel covers 40% of the width at the right edge;
                                // otherwise it covers 70% of the height at the bottom.
                                Modifier.fillMaxWidth(0.4f).align(Alignment.CenterEnd)
                            } else {
                                Modifier.fillMaxHeight(0.7f).align(Alignment.BottomCenter)
                            },
                            selectedTable,
                            callbacks,
                        )
                    }
                }
            }
        }
    }
    if (uiState.deleteTableDialogVisible) {
        // This dialog is outside the groups check, so it can show even when the group list is
        // empty.
        DeleteTableDialog(
            callbacks::deleteTableConfirmed,
            callbacks::deleteTableDismissed,
        )
    }
    showResultDialog(uiState.infoMessageUiState, callbacks::infoDialogDismiss)
}
