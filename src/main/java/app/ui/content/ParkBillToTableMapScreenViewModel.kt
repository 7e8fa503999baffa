/*
 * Drives the screen that parks a bill onto a table picked from the map. The route in the saved
 * state gives the bill id and source screen, then three chained combines derive the selected
 * group, the tables shown for it and the final screen state. Each recomputes whenever the
 * repository, the stored selection, the map configuration or the delegate's state emits. A group
 * click only persists the new selection, which comes back through the store's flow.
 */
package app.ui.content

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.tables.config.SelectedTableGroupStore
import app.tables.config.TablesMapConfigurationDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.events.EventSink
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import sk.aldatra.kit.feature.sale.parking.presentation.tables.model.ParkBillSourceScreen
import app.tables.sync.TablesRepositoryImpl
import tables.TableGroupsState
import tables2.TableGroup

class ParkBillToTableMapScreenViewModel(
    vmScope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
    val tableState: ParkBillToTableVmDelegateImpl,
    tablesMapConfigurationDataSource: TablesMapConfigurationDataSource,
    private val selectedTableGroupStore: SelectedTableGroupStore,
    tablesRepository: TablesRepositoryImpl,
    private val resultStore: EventSink
) : ViewModel(vmScope) {

    val routeId: String
    val source: ParkBillSourceScreen
    val state: Flow<TableGroupsState>

    init {
        // The route is read once here, so routeId and source stay fixed for the life of this view
        // model.
        val route = savedStateHandle.toRoute<SaleRoute.ParkBillToTableMap>(SaleRoute.ParkBillToTableMap.typeMap)
        routeId = route.billId.value
        source = route.sourceScreen

        val currentlySelectedTableGroup = combine(
            tablesRepository.tableGroups,
            selectedTableGroupStore.selectedTableGroupId
        ) { groups, selectedId ->
            CurrentlySelectedTableGroupCollector(groups, selectedId).collect()
        }

        val currentlyDisplayedTables = combine(
            tablesMapConfigurationDataSource.flow,
            tableState.uiState,
            currentlySelectedTableGroup
        ) { configuration, tables, tableGroup ->
            CurrentlyDisplayedTablesCollector(configuration, tables, tableGroup).collect()
        }

        // Emits nothing until all five flows have emitted once; loading beats an error and an
        // error beats data, so processing true with a failure set still shows Loading.
        state = combine(
            tableState.processingState,
            currentlySelectedTableGroup,
            currentlyDisplayedTables,
            tablesRepository.tableGroups,
            tableState.parkBillToTableFailureType
        ) { isLoading, tableGroup, currentTables, groups, error ->
            when {
                isLoading -> TableGroupsState.Loading
                error != null -> TableGroupsState.Failure(failureType = error)
                else -> TableGroupsState.Data(
                    tableGroups = groups,
                    currentlySelectedTableGroup = tableGroup,
                    tables = currentTables,
                )
            }
        }
    }

    fun onTableGroupClick(tableGroup: TableGroup) {
        viewModelScope.launch {
            // The store is the only place the choice is kept; the new group reaches state through
            // selectedTableGroupId.
            selectedTableGroupStore.saveSelectedTableGroupId(tableGroup.id)
        }
    }

    fun navigateBack() {
        viewModelScope.launch {
            // Cancelling emits the bill id on the event sink under a fixed key.
            resultStore.emitValue("park_bill_to_table_canceled_key", routeId)
        }
    }
}
