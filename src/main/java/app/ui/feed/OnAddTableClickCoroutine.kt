/*
 * Opens the add-table dialog listing the selected group's available tables, or posts an info
 * message instead when that list is empty.
 */
package app.ui.feed

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import androidx.compose.ui.geometry.Offset
import app.R
import ui.common.ActionVariant
import ui.infomessage.InfoMessageUiState
import ui.resources.StringResource

internal suspend fun TablesViewModel.onAddTableClickCoroutine(nameInput: Offset?) {
    val tables = this@onAddTableClickCoroutine.availableTablesInSelectedGroupFlow.value
    if (tables.isEmpty()) {
        pending.update {
            InfoMessageUiState(
                message = StringResource(resId = R.string.no_tables_for_group_exist),
                type = ActionVariant.TwoActionsVariant.DefaultTwoActionsVariant
            )
        }
        return
    }
    // Suspends until combined emits; its first value names the group, and an empty flow leaves the
    // name null.
    tableDialog.update {
        TablesUiState.Visible(
            nameInput = nameInput,
            groupName = combined.firstOrNull()?.name,
            tables = tables
        )
    }
}
