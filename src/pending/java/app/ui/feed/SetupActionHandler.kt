package app.ui.feed

import androidx.lifecycle.viewModelScope
import app.documents.pager.OverviewViewModel
import app.documents.pager.model.OverviewAction
import app.model.ui.ChangeTableHeight
import app.model.ui.ChangeTableType
import app.model.ui.ChangeTableWidth
import app.model.ui.ClearTableSelection
import app.model.ui.ConfirmDeleteTable
import table.action.ConfirmTableAction
import app.model.ui.DismissTableDialog
import app.model.ui.HideDeleteDialog
import app.model.ui.ShowDeleteDialog
import table.action.TableAction
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import sale.action.TablesMapAction
import tables.defaults.TablesMapDefaults
import tables.model.MapPosition
import tables.model.TablesMapTableData
import tables2.Table

/**
 * Action callback bound to a view model: kind 0 handles table map setup actions
 * on a [TablesViewModel], any other kind handles overview actions on an [OverviewViewModel].
 */
class SetupActionHandler(
    val kind: Int,
    private val receiver: Any,
) : (Any) -> Unit {
    /**
     * Both casts are unchecked, so a kind that does not match the receiver or action type throws
     * ClassCastException on the first call.
     */
    override fun invoke(action: Any) {
        when (kind) {
            0 -> {
                val a = action as TableAction
                val vm = receiver as TablesViewModel
                if (a == TableAction.CancelAction) {
                    // Runs in viewModelScope, so the work is cancelled when the view model is
                    // cleared.
                    vm.viewModelScope.launch {
                        vm.cancel()
                    }
                } else if (a is TableAction.TableGroupClickAction) {
                    // The group is read before launching, so the coroutine works on the group from
                    // this click.
                    val grp = a.group
                    vm.viewModelScope.launch {
                        vm.onTableGroupClick(grp)
                    }
                } else if (a is TableAction.InfoMessageResultAction) {
                    // Any snackbar result clears the message. The result value itself is never
                    // examined.
                    vm.infoMessage.update { null }
                } else if (a is TableAction.TablesMapActionWrapper) {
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
                        // Replaces any earlier selection. Clicking the selected table again leaves
                        // it selected.
                        vm.selectedTable.update { Table.Id(tbl.id) }
                    } else if (inner is TablesMapAction.TableDrop) {
                        // Only the entry with a matching id moves. An unknown id leaves the list
                        // unchanged apart from the new list instance.
                        vm.tables.value = vm.tables.value.map { t ->
                            if (t.tableId == inner.tableId) {
                                t.copy(position = MapPosition(inner.position.x, inner.position.y))
                            } else {
                                t
                            }
                        }
                    } else if (inner == TablesMapAction.AddNewTable) {
                        // Unlike MapClick, no position is passed, so placement is left to
                        // addNewTable.
                        vm.viewModelScope.launch {
                            vm.addNewTable(null)
                        }
                    }
                } else if (a is TableAction.SetupAction) {
                    if (a == DismissTableDialog) {
                        vm.tableDialog.update { TableDialogState.Hidden }
                    } else if (a is ConfirmTableAction) {
                        // The dialog is hidden before the table is appended, so it closes even
                        // though no check runs on the entry.
                        vm.tableDialog.update { TableDialogState.Hidden }
                        val current = vm.tables.value
                        val table = a.table
                        val group = table.group
                        val offset = a.position
                        val position = if (offset != null) {
                            MapPosition(offset.x, offset.y)
                        } else {
                            // A missing drop offset places the new table at the default map
                            // position.
                            TablesMapDefaults.DefaultTablePosition
                        }
                        vm.tables.value = current + TablesMapTableData(
                            tableId = Table.Id(table.id),
                            groupId = group.id,
                            name = table.name,
                            position = position,
                            tableType = a.tableType,
                        )
                    } else if (a == ClearTableSelection) {
                        vm.selectedTable.update { null }
                    } else if (a is ChangeTableType) {
                        // This applies only to the selected table. With no selection nothing
                        // matches, because tableId is never null, and the list is unchanged.
                        vm.tables.value = vm.tables.value.map { t ->
                            if (t.tableId == vm.selectedTable.value) {
                                t.copy(tableType = a.tableType)
                            } else {
                                t
                            }
                        }
                    } else if (a is ChangeTableWidth) {
                        vm.tables.value = vm.tables.value.map { t ->
                            if (t.tableId == vm.selectedTable.value) {
                                t.copy(width = a.width)
                            } else {
                                t
                            }
                        }
                    } else if (a is ChangeTableHeight) {
                        vm.tables.value = vm.tables.value.map { t ->
                            if (t.tableId == vm.selectedTable.value) {
                                t.copy(height = a.height)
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
                        // The filter must run before the selection is cleared. Clearing first
                        // would compare against null and delete nothing.
                        vm.tables.value = vm.tables.value.filter { t -> t.tableId != vm.selectedTable.value }
                        vm.selectedTable.update { null }
                    }
                }
            }
            else -> {
                val a = action as OverviewAction
                val vm = receiver as OverviewViewModel
                if (a == OverviewAction.Load) {
                    // Each Load starts another collector that lives until viewModelScope ends.
                    // Repeated Loads call handleResult once per collector for each emission.
                    vm.overviewRepository.observe()
                        .onEach { result -> vm.handleResult(result) }
                        .launchIn(vm.viewModelScope)
                } else if (a == OverviewAction.Refresh) {
                    vm.viewModelScope.launch {
                        vm.refresh()
                    }
                } else if (a == OverviewAction.Clear) {
                    // Dismisses the current error. Nothing else in the overview state is touched.
                    vm.errorState.value = null
                }
            }
        }
    }
}
