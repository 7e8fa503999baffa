package app.tables.sync

import app.codelists.data.CodeListsLocalDataSource
import app.util.ProjectConfig
import app.serialnumber.SerialNumberRepository
import app.util.CodeListsClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class TablesRepositoryImpl(
    dispatcher: CoroutineDispatcher,
    val api: CodeListsClient,
    val serialNumberRepository: SerialNumberRepository,
    config: ProjectConfig,
    val syncService: CodeListsLocalDataSource,
) {
    /**
     * flowOn moves the query and list mapping onto dispatcher, while collectors keep their own
     * context. Each collector starts its own query collection.
     */
    val restaurantTablesFlow: Flow<List<Table>> =
        RestaurantTablesFlow(source = syncService.tablesWithGroupQuery).flowOn(dispatcher)
    val codeListTablesFlow: Flow<List<TableGroup>> =
        CodeListTablesFlow(source = syncService.tableGroupsQuery).flowOn(dispatcher)
}
