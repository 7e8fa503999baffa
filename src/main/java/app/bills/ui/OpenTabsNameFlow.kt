package app.bills.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import tables2.Table

// Emits "name, group" of the table matching the screen's active bill key, or null when none matches.
class OpenTabsNameFlow(
    private val upstream:  Flow<List<Table>>,
    private val viewModel: OpenTabsScreenViewModel
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect { tables ->
            val table = tables.find { it.id == viewModel.activeBillKey }
            val name  = table?.let {
                // Empty parts are dropped. For example, name "5" with group "" gives "5", and two
                // empty parts give "".
                listOf(it.name, it.group.name).filter { s -> !s.isNullOrEmpty() }.joinToString(", ")
            }
            collector.emit(name)
        }
    }
}
