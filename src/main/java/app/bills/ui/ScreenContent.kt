/*
 * Renders the open-tabs map screen from one UI state snapshot and routes user actions to the
 * Delayer through small callback objects. When at least one table group exists, a column shows a
 * group selector above a box that holds the tables map and, while a tab is selected, a bill card
 * drawn over it. After that, a priority chain picks at most one overlay: the Toolbar call while
 * loading, the unlock dialog, the open-tabs failure dialog, the parking failure banner, then the
 * reassignment dialog.
 */
package app.bills.ui

import tables2.TableGroup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.opentabs.OpenTabsMapScreenUiState
import app.billing.ui3.FailureBanner
import app.billing.ui3.TableGroupSelector
import app.billing.ui3.TablesMapContainer
import app.ui.components3.Toolbar

@Composable
fun ScreenContent(
    state: OpenTabsMapScreenUiState,
    callback: Delayer,
    innerPadding: PaddingValues,
) {
        // With no table groups, the whole column, including the map and the bill card, is skipped,
        // and only the overlay chain below can render.
        if (state.tableGroups.isNotEmpty()) Column(modifier = Modifier.padding(innerPadding), verticalArrangement = Arrangement.Top
        ) {
            // The selector falls back to the first group when none is selected yet, and first()
            // cannot throw here because the list was checked non-empty just above.
            TableGroupSelector(
                modifier = Modifier.fillFraction(1F),
                items = state.tableGroups,
                currentItem = state.currentlySelectedTableGroup ?: state.tableGroups.first(),
                onItemSelected = OnGroupSelected(callback)
            )
            // weight(1F) gives the box the height left under the selector, so the map and the card
            // overlay share that remaining area.
            Box(modifier = Modifier.weight(1F, fill = true), contentAlignment = Alignment.TopStart) {
                // The map is recreated whenever the key changes
                key(state.resetBillsTrigger) {
                    // The group id and the selected bill id are passed as null when no group or
                    // tab is selected.
                    TablesMapContainer(
                        groupId = state.currentlySelectedTableGroup?.id,
                        tables = state.tables,
                        bills = state.bills,
                        selectedBillId = state.currentlySelectedTab?.id,
                        onAction = OnSelectionChanged(callback)
                    )
                }
                // The card is drawn after the map inside the same box, so it sits on top of the
                // map, and it appears only while a tab is selected.
                state.currentlySelectedTab?.let {
                    Box(modifier = Modifier.fillMaxSize()) {
                        BillItemCard(
                            // Side panel on wide layouts, bottom panel otherwise
                            modifier = if (isWideLayout()) Modifier.fillMaxWidth(0.4F).align(Alignment.CenterEnd)
                            else Modifier.fillMaxHeight(0.7F).align(Alignment.BottomCenter),
                            model = it,
                            actionHandler = OnCustomActionSelected(callback)
                        )
                    }
                }
            }
        }

        when {
            // Branches are checked in order, so only the first matching one renders; for example,
            // a failure reported while isLoading is true shows only the Toolbar until loading
            // ends.
            state.isLoading -> Toolbar()
            state.unlockBillDialogVisible != null -> UnlockBillDialog(
                UnlockBillDialogContent(callback, state),
                PatternThunk(0, callback)
            )
            // The !! relies on the same property having just been checked non-null in the branch
            // condition.
            state.openTabsFailureType != null -> ShowFailureDialog(
                throwable = state.openTabsFailureType!!,
                onRetry = ActionThunk(0, callback),
                onCancel = CloseThunk(0, callback)
            )
            state.parkBillToTableFailureType != null -> FailureBanner(
                state.parkBillToTableFailureType!!,
                OnSimpleActionSelected(callback)
            )
            // The whole reassignment data object goes to PageSelectLambda, which later submits its
            // bill id and new table id on confirm.
            state.billTableReassignmentData != null -> ReassignTableDialog(
                newTableName = state.billTableReassignmentData!!.newTableName,
                onConfirm = PageSelectLambda(callback, state.billTableReassignmentData!!),
                onDismiss = DismissLambda(callback)
            )
        }
    }
