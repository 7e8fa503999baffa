/*
 * Feeds open-tab states to a collector from one of two sources: the converter's count flow when a
 * remote server is used, or else the local query of tabs with status NEW, mapped by
 * OpenTabsCollector. emitAll suspends until the chosen flow ends.
 */
package bills.data.repository

import app.bill.OpenTabsState
import app.billing2.SelectOpenTabs
import app.settings3.isRemoteServerAsync
import app.status.LoadState
import database.asResourceFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import print.model.ReceiptStatus

internal class OpenTabsLambda(
    private val repository: BillRepositoryImpl,
) : suspend (FlowCollector<OpenTabsState>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<OpenTabsState>) {
        // The source is chosen once per invoke, so a later change of this setting does not switch
        // sources during collection.
        val useRemoteServerDataSource = repository.scope.observeTrash().isRemoteServerAsync()
        if (useRemoteServerDataSource) {
            collector.emitAll(repository.converter.observeCount())
        } else {
            val dataSource = repository.dataSource
            val queries = dataSource.database.billQueries
            val openTabRows = queries.SelectOpenTabsQuery(
                status = ReceiptStatus.NEW,
                mapper = OpenTabRowMapper
            ).asResourceFlow(dataSource.dispatcher)
                .filterIsInstance<LoadState.Success<List<SelectOpenTabs>>>().map { it.data }
            // The wrapping flow lets each collect start a fresh subscription to the query rows.
            collector.emitAll(object : Flow<OpenTabsState> {
                override suspend fun collect(collector: FlowCollector<OpenTabsState>) {
                    openTabRows.collect(OpenTabsCollector(collector, repository))
                }
            })
        }
    }
}
