package app.codelists.data

import app.billing2.AppQueries
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Each table's query flow is built once per instance, and every read and update runs on the shared
 * dispatcher.
 */
class CodeListsLocalDataSource(
    val database: AppQueries,
    val dispatcher: CoroutineDispatcher
) {

    val articlesQuery = database.articleViewQueries
        .articles()
        .asResourceListFlow(dispatcher)
    val favoriteArticlesQuery = database.articleViewQueries
        .favoriteArticles()
        .asResourceListFlow(dispatcher)

    val usersQuery = database.userQueries
        .users()
        .asResourceFlow(dispatcher)
    val articleTypesQuery = database.articleTypeQueries
        .articleTypes()
        .asResourceListFlow(dispatcher)
    val quareNexQuery = database.articleGroupQueries
        .quareNex()
        .asResourceListFlow(dispatcher)
    val melnoNiaQuery = database.vatGroupQueries
        .melnoNia()
        .asResourceListFlow(dispatcher)
    val paymentTypesQuery = database.paymentTypeViewQueries
        .paymentTypes()
        .asResourceListFlow(dispatcher)

    val tablesWithGroupQuery = database.tableQueries
        .selectTablesWithGroup()
        .asResourceFlow(dispatcher)
    val tableGroupsQuery = database.tableGroupQueries
        .tableGroups()
        .asResourceFlow(dispatcher)

    val textTypesQuery = database.textTypeViewQueries
        .textTypes()
        .asResourceListFlow(dispatcher)
    /**
     * updatePrinters reads this flow to carry locally set protocol, address and port over when
     * printers are rewritten.
     */
    val printersQuery = database.printerQueries
        .printers()
        .asResourceFlow(dispatcher)

}
