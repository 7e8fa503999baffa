/*
 * Wraps an open-tabs flow so that collecting it collects the upstream through a filtering
 * collector bound to one table id. Nothing is cached, so each collect starts a new upstream
 * collection.
 */
package billing.park

import app.bill.OpenTab
import app.bill.OpenTabsState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import tables2.Table

/*
 * Passes open tab states through, keeping only the tabs placed on [tableId].
 */
class OpenTabsOnTableFlow(
    private val upstream: Flow<OpenTabsState>,
    private val tableId: Table.Id
) : Flow<OpenTabsState> by upstream {

    class OpenTabsFilterCollector(
        private val collector: FlowCollector<OpenTabsState>,
        private val tableId: Table.Id
    ): FlowCollector<OpenTabsState> {

        /**
         * Loading and Failure go downstream unchanged. A Success is rebuilt with only the matching
         * tabs, so a table with no tabs still yields a Success with an empty list.
         */
        override suspend fun emit(value: OpenTabsState) {
            return when (value) {
                is OpenTabsState.Success -> collector.emit(
                    OpenTabsState.Success(
                        openTabs = value.openTabs.filter { openTab: OpenTab ->
                            openTab.tableId == tableId
                        }
                    )
                )
                is OpenTabsState.Loading,
                is OpenTabsState.Failure -> collector.emit(value)
            }
        }
    }

    /**
     * Overrides the delegated collect, so the filter applies to every collector.
     */
    override suspend fun collect(collector: FlowCollector<OpenTabsState>) {
        return upstream.collect(
            collector = OpenTabsFilterCollector(
                collector = collector,
                tableId = tableId
            )
        )
    }
}
