/*
 * Builds the floor-map setup screen's state by combining the repository's groups and tables with
 * the store's selected group id and its own mutable flows. The screen writes to those mutable
 * flows, such as the selected table, the dialog state, the message and the delete flag, and
 * uiState recombines on every change. The actions are suspend functions, so they must be called
 * from a coroutine; each one hands the work to a coroutine helper.
 */
package app.ui.feed

import androidx.compose.ui.geometry.Offset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events.EventSink
import app.tables.config.SelectedTableGroupStore
import app.tables.config.TablesMapConfigurationDataSource
import app.tables.sync.TablesRepositoryImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import tables.model.TablesMapTableData
import tables2.Table
import tables2.TableGroup
import ui.infomessage.InfoMessageUiState

/**
 * The floor-map setup: places the synchronized tables of a group on the map and saves the map
 * when the screen is left.
 */
class TablesViewModel(
    val groupSource: TablesMapConfigurationDataSource,
    val selectionStore: SelectedTableGroupStore,
    tablesRepository: TablesRepositoryImpl,
    private val navigationManager: EventSink,
) : ViewModel() {

    /** The tables placed on the map, of every group. */
    val tables = MutableStateFlow<List<TablesMapTableData>>(emptyList())
    /**
     * Another name for tables; both names refer to the same flow.
     */
    val tableStates get() = tables
    /**
     * The id of the tapped table; uiState looks it up among the placed tables.
     */
    val selectedTable = MutableStateFlow<Table.Id?>(null)
    /**
     * Starts hidden; uiState passes it on unchanged as the add-table dialog's state.
     */
    val tableDialog = MutableStateFlow<TablesUiState>(TablesUiState.Hidden)
    val infoMessage = MutableStateFlow<InfoMessageUiState?>(null)
    /**
     * Another name for infoMessage.
     */
    val pending get() = infoMessage
    /**
     * Whether the delete-table confirmation shows; uiState passes it on as
     * deleteTableDialogVisible.
     */
    val isDeleteDialogVisible = MutableStateFlow(false)

    /**
     * With no groups this yields null, whatever id is stored; otherwise
     * currentlySelectedTableGroupFinder chooses from the groups and the stored id.
     */
    val selectedTableGroup: Flow<TableGroup?> =
        combine(tablesRepository.tableGroups, selectionStore.selectedTableGroupId) { groups, id ->
            if (groups.isEmpty()) null else currentlySelectedTableGroupFinder(groups, id)
        }
    /**
     * Another name for selectedTableGroup.
     */
    val combined: Flow<TableGroup?> get() = selectedTableGroup

    /**
     * Eagerly starts collecting when the view model is created and holds an empty list until the
     * first combination. It also stays empty while no group is selected.
     */
    val availableTablesInSelectedGroupFlow: StateFlow<List<Table>> =
        combine(tablesRepository.tables, tables, selectedTableGroup) { all, placed, group ->
            if (group == null) emptyList() else availableTablesInSelectedGroup(all, placed, group)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * The typed combine takes at most five flows, so groups, group and placed tables are first
     * packed into a Triple to make room for seven inputs. The screen's tables are empty while no
     * group is selected. The selected table is the placed table whose id equals selectedTable, or
     * null when none matches.
     */
    val uiState: Flow<TablesMapSetupScreenUiState> = combine(
        combine(tablesRepository.tableGroups, selectedTableGroup, tables, ::Triple),
        selectedTable,
        tableDialog,
        infoMessage,
        isDeleteDialogVisible,
    ) { (groups, group, placed), selected, dialog, message, deleteVisible ->
        TablesMapSetupScreenUiState(
            tableGroups = groups,
            currentlySelectedTableGroup = group,
            tables = if (group == null) emptyList() else currentlyDisplayedTables(placed, group),
            currentlySelectedTable = placed.find { it.tableId == selected },
            addTableDialogState = dialog,
            infoMessageUiState = message,
            deleteTableDialogVisible = deleteVisible,
        )
    }

    init {
        // Runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch { loadSelectedTableGroupCoroutine() }
    }

    suspend fun cancel() = onCancelCoroutine()

    suspend fun onTableGroupClick(group: TableGroup) = onTableGroupClickCoroutine(group)

    suspend fun addNewTable(position: Offset?) = onAddTableClickCoroutine(position)

    /**
     * Emits the end event on the navigation sink.
     */
    suspend fun onClose() = navigationManager.emitEnd()
}
