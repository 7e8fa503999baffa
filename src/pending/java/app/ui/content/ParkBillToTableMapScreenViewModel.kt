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
import results.SaleResultStore
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import sk.aldatra.kit.feature.sale.parking.presentation.tables.model.ParkBillSourceScreen
import tablegroups.TableUiStateUpdate
import tables.TableGroupsState
import tables2.TableGroup

class ParkBillToTableMapScreenViewModel(
    vmScope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
    tableState: TableUiStateUpdate,
    tablesMapConfigurationDataSource: TablesMapConfigurationDataSource,
    private val selectedTableGroupStore: SelectedTableGroupStore,
    private val tablesRepository: TablesRepository,
    private val resultStore: SaleResultStore
) : ViewModel(vmScope) {

    val routeId: String
    val source: ParkBillSourceScreen
    val state: Flow<TableGroupsState>

    init {
        // The route arguments are decoded from saved state, and typeMap supplies the custom
        // argument types.
        val route = savedStateHandle.toRoute<SaleRoute.ParkBillToTableMap>(SaleRoute.ParkBillToTableMapTypes.typeMap)
        routeId = route.routeId
        source = route.sourceScreen

        // Recomputed whenever the group list or the stored selection changes.
        val currentlySelectedTableGroup = combine(
            tableState.tableGroups,
            selectedTableGroupStore.selectedTableGroupId
        ) { groups, selectedId ->
            CurrentlySelectedTableGroupCollector(groups, selectedId).collect()
        }

        // combine emits nothing until each of the three sources has emitted at least once.
        val currentlyDisplayedTables = combine(
            tablesMapConfigurationDataSource.configuration,
            tablesRepository.tables,
            currentlySelectedTableGroup
        ) { configuration, tables, tableGroup ->
            CurrentlyDisplayedTablesCollector(configuration, tables, tableGroup).collect()
        }

        // No state is emitted until all five flows have emitted.
        state = combine(
            tablesRepository.isLoading,
            currentlySelectedTableGroup,
            currentlyDisplayedTables,
            tableState.tableGroups,
            tablesRepository.failure
        ) { isLoading, tableGroup, currentTables, groups, error ->
            when {
                // Loading wins over a reported failure, and a failure wins over data.
                isLoading -> TableGroupsState.Loading
                error != null -> TableGroupsState.Failure(failureType = error)
                else -> TableGroupsState.Data(
                    tableGroups = groups,
                    currentlySelectedTableGroup = tableGroup,
                    currentTables = currentTables,
                )
            }
        }
    }

    fun onTableGroupClick(tableGroup: TableGroup) {
        viewModelScope.launch {
            // The stored id reaches state again through selectedTableGroupId, so the screen
            // updates without a direct state change here.
            selectedTableGroupStore.saveSelectedTableGroupId(tableGroup.id)
        }
    }

    fun navigateBack() {
        viewModelScope.launch {
            // The cancellation result carries routeId as its value under a fixed key.
            resultStore.store.setResult("park_bill_to_table_canceled_key", routeId)
        }
    }
}
