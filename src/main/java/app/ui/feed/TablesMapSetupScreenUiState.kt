/*
 * Holds the setup screen's render state; every field has a default, so an empty instance means no
 * groups, no selection, a hidden add dialog and no message.
 */
package app.ui.feed

import tables.model.TablesMapTableData
import tables2.TableGroup
import ui.infomessage.InfoMessageUiState

data class TablesMapSetupScreenUiState(
    val tableGroups: List<TableGroup> = emptyList(),
    val currentlySelectedTableGroup: TableGroup? = null,
    val tables: List<TablesMapTableData> = emptyList(),
    val currentlySelectedTable: TablesMapTableData? = null,
    val addTableDialogState: TablesUiState = TablesUiState.Hidden,
    val infoMessageUiState: InfoMessageUiState? = null,
    val deleteTableDialogVisible: Boolean = false,
)
