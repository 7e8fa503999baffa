package app.vallalio.usecase

import app.bill.BillItem
import app.text.TextBlock
import database.observeOneOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Flow that provides the predefined notes for a bill item based on its print order configuration.
 *
 * This flow:
 * 1. Takes a BillItem as input
 * 2. Extracts the predefinedNotesListId from the item's print order
 * 3. Fetches the predefined notes list from the database
 * 4. Emits the items of that list
 * 5. Emits an empty list if there's no predefined notes list ID or if the list is null
 */
internal class BillItemNotesFlow(
    private val upstream: Flow<BillItem?>,
    private val dependencies: BillItemNotesDependencies,
) : Flow<List<TextBlock.TextItem>> {
    /**
     * Emits one list per upstream item; a null item, print order, notes list id or missing row
     * gives an empty list.
     */
    override suspend fun collect(collector: FlowCollector<List<TextBlock.TextItem>>) {
        // Each upstream value waits for its query before the next one is handled.
        upstream.collect { billItem ->
            val notes =
                billItem
                    ?.printOrder
                    ?.predefinedNotesListId
                    ?.let { predefinedNotesListId ->
                        val flow =
                            dependencies.dataSource.config.database.textBlockQueries
                                .itemsQuery(predefinedNotesListId = predefinedNotesListId.value)
                                .observeOneOrNull(dependencies.dataSource.config.dispatcher)
                                .map { entity -> entity?.toTextBlock() }
                        // Takes only the current query result, so later database changes to the
                        // list are not emitted until upstream emits again.
                        flow.first()
                    }
                    ?.items
                    ?: emptyList()
            collector.emit(notes)
        }
    }
}
