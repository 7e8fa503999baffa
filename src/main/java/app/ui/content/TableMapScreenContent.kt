/*
 * Renders the park-to-table map screen from a TableGroupsState: data shows a group selector above
 * the table map, a failure shows a banner, and loading shows only a toolbar. Every user
 * interaction is wrapped in a ParkBillToTableMapScreenAction and passed to the one actions
 * handler.
 */
package app.ui.content

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.billing.ui3.FailureBanner
import app.billing.ui3.TableGroupSelector
import app.billing.ui3.TablesMapContainer
import app.ui.components3.Toolbar
import sale.action.ParkBillToTableMapScreenAction
import tables.TableGroupsState

@Composable
internal fun TableMapScreenContent(
    innerPadding: PaddingValues,
    state: TableGroupsState,
    actions: ParkBillTableActionHandler
) {
    when (state) {
        is TableGroupsState.Data -> {
            // With no groups, nothing is drawn for the data state, which also keeps first() below
            // from running on an empty list.
            if (state.tableGroups.isNotEmpty()) {
                Column(
                    modifier = Modifier.padding(innerPadding)
                ) {
                    // A null selection falls back to the first group for the selector, while the
                    // map below still receives a null group id.
                    TableGroupSelector(
                        Modifier.fillMaxWidth(),
                        state.currentlySelectedTableGroup ?: state.tableGroups.first(),
                        state.tableGroups,
                        { actions(ParkBillToTableMapScreenAction.TableGroupClick(it)) }
                    )

                    // The map takes all the height left below the group selector.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Map actions are wrapped unchanged in TablesMapActionHolder.
                        TablesMapContainer(
                            groupId = state.currentlySelectedTableGroup?.id,
                            tables = state.tables,
                            onAction = { actions(ParkBillToTableMapScreenAction.TablesMapActionHolder(it)) }
                        )
                    }
                }
            }
        }
        is TableGroupsState.Failure -> {
            FailureBanner(
                failureType = state.failureType,
                onAction = { actions(ParkBillToTableMapScreenAction.ParkBillDialogAction(it)) },
            )
        }
        TableGroupsState.Loading -> {
            // Loading draws the toolbar with no other content.
            Toolbar()
        }
    }
}
