/*
 * Routes UI actions either into view model state for the table map setup screen or, unchanged, to
 * the overview screen's view model. The small callback classes and the named methods at the end
 * all build an action and call invoke, which picks its path by kind and then by the action's type.
 * For kind 0 it edits the view model's flows directly: selectedTable holds the selected table id,
 * tables holds the map entries, and tableDialog and isDeleteDialogVisible control the dialogs.
 * Steps that call cancel, onTableGroupClick or addNewTable run in a coroutine launched in
 * viewModelScope, so they may finish after invoke returns, while the other steps take effect at
 * once.
 */
package app.ui.feed

import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.viewModelScope
import app.documents.pager.OverviewScreenAction
import app.documents.pager.OverviewViewModel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import sale.action.TablesMapAction
import table.action.ChangeTableRotation
import table.action.ChangeTableSize
import table.action.ChangeTableType
import table.action.ClearTableSelection
import table.action.Confirm
import table.action.ConfirmDeleteTable
import table.action.DismissTableDialog
import table.action.HideDeleteDialog
import table.action.ShowDeleteDialog
import table.action.TableAction
import tables.defaults.TablesMapDefaults
import tables.model.MapPosition
import tables.model.MapShape
import tables.model.TablesMapTableData
import tables2.Table
import tables2.TableGroup
import ui.common.SnackbarResult

/**
 * Action callback bound to a view model: kind 0 handles table map setup actions
 * on a [TablesViewModel], any other kind handles overview actions on an [OverviewViewModel].
 */
class SetupActionHandler(
    val kind: Int,
    private val receiver: Any,
) : (Any) -> Unit {
    /**
     * Both the receiver and the action are cast without checks, so a kind 0 handler given anything
     * other than a TableAction and a TablesViewModel throws ClassCastException.
     */
    override fun invoke(action: Any) {
        when (kind) {
            0 -> {
                val a = action as TableAction
                val vm = receiver as TablesViewModel
                // Object actions are matched with == and actions that carry data with is; a
                // TableAction that matches no branch does nothing.
                if (a == TableAction.Cancel) {
                    vm.viewModelScope.launch {
                        vm.cancel()
                    }
                } else if (a is TableAction.TableGroupClick) {
                    // The group is read before launching so that the coroutine works on the
                    // clicked group.
                    val grp = a.group
                    vm.viewModelScope.launch {
                        vm.onTableGroupClick(grp)
                    }
                } else if (a is TableAction.InfoMessageResult) {
                    // Whatever the snackbar result is, this only clears the pending info message.
                    vm.infoMessage.update { null }
                } else if (a is TableAction.TablesMapAction) {
                    val inner = a.tablesMapAction
                    if (inner is TablesMapAction.MapClick) {
                        val pos = inner.offset
                        // A click on the map first clears the selection, otherwise it adds a table there
                        if (vm.selectedTable.value != null) {
                            vm.selectedTable.update { null }
                        } else {
                            vm.viewModelScope.launch {
                                vm.addNewTable(pos)
                            }
                        }
                    } else if (inner is TablesMapAction.TableClick) {
                        val tbl = inner.table
                        // Stores only the table's id, which replaces any earlier selection.
                        vm.selectedTable.update { tbl.id }
                    } else if (inner is TablesMapAction.TableDrop) {
                        // Rebuilds the list and moves only the entry with the dropped id; for
                        // example, dropping B at Offset(10, 20) sets B's position to
                        // MapPosition(10, 20) and leaves A as it was.
                        vm.tables.value = vm.tables.value.map { t ->
                            if (t.tableId == inner.tableId) {
                                t.copy(position = MapPosition(inner.position.x, inner.position.y))
                            } else {
                                t
                            }
                        }
                    } else if (inner == TablesMapAction.AddNewTable) {
                        vm.viewModelScope.launch {
                            vm.addNewTable(null)
                        }
                    }
                } else if (a is TableAction.TableUpdateAction) {
                    if (a == DismissTableDialog) {
                        vm.tableDialog.update { TablesUiState.Hidden }
                    } else if (a is Confirm) {
                        // The dialog is hidden first, then the new entry is appended after all
                        // existing entries.
                        vm.tableDialog.update { TablesUiState.Hidden }
                        val current = vm.tables.value
                        val table = a.table
                        val offset = a.position
                        // A null position from the dialog falls back to
                        // TablesMapDefaults.DefaultTablePosition.
                        val position = if (offset != null) {
                            MapPosition(offset.x, offset.y)
                        } else {
                            TablesMapDefaults.DefaultTablePosition
                        }
                        vm.tables.value = current + TablesMapTableData(
                            tableId = table.id,
                            groupId = table.group.id,
                            name = table.name.orEmpty(),
                            position = position,
                            type = a.tableType,
                        )
                    } else if (a == ClearTableSelection) {
                        vm.selectedTable.update { null }
                    } else if (a is ChangeTableType) {
                        // Type, size and rotation edits change only entries whose tableId equals
                        // the selectedTable value read while mapping.
                        vm.tables.value = vm.tables.value.map { t ->
                            if (t.tableId == vm.selectedTable.value) {
                                t.copy(type = a.tableType)
                            } else {
                                t
                            }
                        }
                    } else if (a is ChangeTableSize) {
                        vm.tables.value = vm.tables.value.map { t ->
                            if (t.tableId == vm.selectedTable.value) {
                                t.copy(size = a.size)
                            } else {
                                t
                            }
                        }
                    } else if (a is ChangeTableRotation) {
                        vm.tables.value = vm.tables.value.map { t ->
                            if (t.tableId == vm.selectedTable.value) {
                                t.copy(rotation = a.rotation)
                            } else {
                                t
                            }
                        }
                    } else if (a == ShowDeleteDialog) {
                        vm.isDeleteDialogVisible.update { true }
                    } else if (a == HideDeleteDialog) {
                        vm.isDeleteDialogVisible.update { false }
                    } else if (a == ConfirmDeleteTable) {
                        vm.isDeleteDialogVisible.update { false }
                        // Filtering must run before the selection is cleared, because it reads
                        // selectedTable; clearing first would compare every entry against null
                        // instead of the chosen table.
                        vm.tables.value = vm.tables.value.filter { t -> t.tableId != vm.selectedTable.value }
                        vm.selectedTable.update { null }
                    }
                }
            }
            else -> {
                // The overview screen's own handler takes the action.
                (receiver as OverviewViewModel).onAction(action as OverviewScreenAction)
            }
        }
    }

    // Named callbacks of the setup screen's panels; each sends the action above.
    fun saveTableGroup(group: TableGroup) = invoke(TableAction.TableGroupClick(group))
    /**
     * selectTable stores only the table's id as the selection.
     */
    fun selectTable(table: TablesMapTableData) = invoke(TableAction.TablesMapAction(TablesMapAction.TableClick(table)))
    fun moveTable(tableId: Table.Id, position: Offset) = invoke(TableAction.TablesMapAction(TablesMapAction.TableDrop(tableId, position)))
    /**
     * mapClick either clears the selection or adds a table at the offset, following the rule in
     * invoke.
     */
    fun mapClick(offset: Offset) = invoke(TableAction.TablesMapAction(TablesMapAction.MapClick(offset)))
    fun addTable() = invoke(TableAction.TablesMapAction(TablesMapAction.AddNewTable))
    fun saveTable(table: Table, tableType: MapShape, position: Offset?) = invoke(Confirm(table, tableType, position))
    fun dismissTableDialog() = invoke(DismissTableDialog)
    /**
     * onCloseClick clears the selection without touching the table list.
     */
    fun onCloseClick() = invoke(ClearTableSelection)
    fun onDeleteClick() = invoke(ShowDeleteDialog)
    fun onShapeChange(shape: MapShape) = invoke(ChangeTableType(shape))
    fun onSizeChange(size: Float) = invoke(ChangeTableSize(size))
    fun onRotationChange(rotation: Float) = invoke(ChangeTableRotation(rotation))
    /**
     * deleteTableConfirmed removes the selected entry, while deleteTableDismissed only hides the
     * dialog.
     */
    fun deleteTableConfirmed() = invoke(ConfirmDeleteTable)
    fun deleteTableDismissed() = invoke(HideDeleteDialog)
    fun infoDialogDismiss(result: SnackbarResult) = invoke(TableAction.InfoMessageResult(result))
    /**
     * cancel ends in vm.cancel running in a coroutine, the same path DispatchLambda takes.
     */
    fun cancel() = invoke(TableAction.Cancel)
}
