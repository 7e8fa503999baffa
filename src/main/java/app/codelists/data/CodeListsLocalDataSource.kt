/*
 * Turns the local database's code-list queries into flows that run on one injected dispatcher, and
 * offers operations that write to or look up in those tables. Each query flow is built once, when
 * the data source is created, and is shared by all callers. The database and dispatcher are public
 * so that the update functions in this package use the same connection and thread. Printers differ
 * from the other flows because their results are unwrapped before they are emitted.
 */
package app.codelists.data

import app.billing2.AppQueries
import app.flow.getOrNull
import database.asResourceFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.CoroutineDispatcher
import paymenttypes2.PaymentTypesDto

class CodeListsLocalDataSource(
    val database: AppQueries,
    val dispatcher: CoroutineDispatcher
) {

    val articlesQuery = database.articleViewQueries
        .articles()
        .asResourceFlow(dispatcher)
    val favoriteArticlesQuery = database.articleViewQueries
        .favoriteArticles()
        .asResourceFlow(dispatcher)

    val usersQuery = database.userQueries
        .users()
        .asResourceFlow(dispatcher)
    val articleTypesQuery = database.articleTypeQueries
        .articleTypes()
        .asResourceFlow(dispatcher)
    val quareNexQuery = database.articleGroupQueries
        .quareNex()
        .asResourceFlow(dispatcher)
    val melnoNiaQuery = database.vatGroupQueries
        .melnoNia()
        .asResourceFlow(dispatcher)
    val paymentTypesQuery = database.paymentTypeViewQueries
        .paymentTypes()
        .asResourceFlow(dispatcher)

    val tablesWithGroupQuery = database.tableQueries
        .selectTablesWithGroup()
        .asResourceFlow(dispatcher)
    val tableGroupsQuery = database.tableGroupQueries
        .tableGroups()
        .asResourceFlow(dispatcher)

    val textTypesQuery = database.textTypeViewQueries
        .textTypes()
        .asResourceFlow(dispatcher)
    /**
     * Results for which getOrNull gives null are dropped. Collectors, including updatePrinters,
     * which reads the first value as its cache, therefore get only unwrapped printer lists.
     */
    val printersQuery = database.printerQueries
        .printers()
        .asResourceFlow(dispatcher)
        .mapNotNull { it.getOrNull() }

    /** Replaces the payment types with the downloaded ones, as [PaymentTypesUpdate] does. */
    fun replacePaymentTypes(dto: PaymentTypesDto) = PaymentTypesUpdate(this, dto).update()

    /** One Success: the articles with this PLU, else those with this barcode; read on the dispatcher. */
    fun fetchArticlesByPluOrEan(pluOrEan: String) =
        flow { ArticlesByPluOrEanFetcher(this@CodeListsLocalDataSource, pluOrEan)(this) }.flowOn(dispatcher)
}
