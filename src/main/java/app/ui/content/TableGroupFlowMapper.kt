/*
 * Collector that turns each bill-map state into a map from table selection to sorted table UI
 * states and forwards it upstream; any non-success state forwards an empty map.
 */
package app.ui.content

import billing.park.BillMapState
import kotlinx.coroutines.flow.FlowCollector
import tables.toTableUiState
import tables.TableGroupNameComparator
import tables.TableSelection
import tables.TableUiState

class TableGroupFlowMapper<T>(
    private val upstream: FlowCollector<Map<TableSelection, List<TableUiState>>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The unchecked cast throws ClassCastException if the flow emits anything but a
        // BillMapState.
        val table = value as BillMapState
        val grouped = if (table is BillMapState.BillMapSuccess) {
            val named = table.entries.map { (group, bills) ->
                TableSelection.UserDefined(
                    id = group.id,
                    name = group.name
                ) to bills.map { b -> b.toTableUiState() }
            }.toMap()

            // Every table of every group, so a table listed in two groups appears twice here.
            val allTables = table.entries.values.flatten()
                .map { it.toTableUiState() }

            // "All available tables" comes first, followed by the user defined groups.
            val combined = buildMap<TableSelection, List<TableUiState>> {
                put(TableSelection.AllAvailableTables, allTables)
                putAll(named)
            }

            // associate builds a LinkedHashMap, so key order is kept while each list is re-sorted
            // with TableGroupNameComparator.
            combined.entries.associate { (key, value) ->
                key to value.sortedWith(TableGroupNameComparator())
            }

        } else {
            mapOf()
        }

        upstream.emit(grouped)

    }
}
