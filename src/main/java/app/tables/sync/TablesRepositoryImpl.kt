/*
 * Exposes the locally stored tables and table groups as domain flows. Each flow keeps only
 * successful load states from the local data source, unwraps their data and maps it through the
 * matching adapter flow. Upstream work runs on the dispatcher that is passed in. The API client,
 * serial number repository and data source are public so that synchronization code can reach them.
 */
package app.tables.sync

import app.codelists.data.CodeListsLocalDataSource
import app.util.ProjectConfig
import app.api.ApiClient
import app.serialnumber.SerialNumberRepositoryImpl
import app.status.LoadState
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import tables2.Table
import tables2.TableGroup
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class TablesRepositoryImpl(
    dispatcher: CoroutineDispatcher,
    val api: ApiClient,
    val serialNumberRepository: SerialNumberRepositoryImpl,
    config: ProjectConfig,
    val syncService: CodeListsLocalDataSource,
) {
    /**
     * filterIsInstance drops Loading and Failure states, so subscribers see nothing until a load
     * succeeds; flowOn moves the source collection and the mapping onto dispatcher.
     */
    val restaurantTablesFlow: Flow<List<Table>> =
        RestaurantTablesFlow(source = syncService.tablesWithGroupQuery.filterIsInstance<LoadState.Success<List<app.billing2.SelectTablesWithGroup>>>().map { it.data }).flowOn(dispatcher)
    val codeListTablesFlow: Flow<List<TableGroup>> =
        CodeListTablesFlow(source = syncService.tableGroupsQuery.filterIsInstance<LoadState.Success<List<app.billing2.TableGroupEntity>>>().map { it.data }).flowOn(dispatcher)

    /** The open-tabs screens read the same two flows under these names. */
    val tables: Flow<List<Table>> get() = restaurantTablesFlow
    /**
     * Both getters return the same flow instances as the properties above, not new ones.
     */
    val tableGroups: Flow<List<TableGroup>> get() = codeListTablesFlow
}
