/*
 * Turns each emitted list of table rows, already joined with their groups, into a list of domain
 * Table values. It wraps the source flow so that the mapping runs inside collection, and each
 * source list produces exactly one downstream list.
 */
package app.tables.sync

import app.billing2.SelectTablesWithGroup as TableWithGroup
import tables2.Table
import tables2.Table.TableType
import tables2.TableGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RestaurantTablesFlow(private val source: Flow<List<TableWithGroup>>) : Flow<List<Table>> {
    override suspend fun collect(collector: FlowCollector<List<Table>>) {
        source.collect(collector = RestaurantTablesCollector(collector))
    }

    class RestaurantTablesCollector(private val downstream: FlowCollector<List<Table>>) :
        FlowCollector<List<TableWithGroup>> {
        /**
         * The stored type is matched against each TableType id, and an unmatched type falls back
         * to REGULAR. Null name, image and group name become empty strings. Each table's group is
         * rebuilt from the row's joined group columns, so tables that share a group get equal but
         * separate TableGroup objects.
         */
        override suspend fun emit(value: List<TableWithGroup>) {
            downstream.emit(
                value = value.map { table ->
                    Table(
                        id = Table.Id(table.id),
                        number = table.number,
                        type = TableType.entries.firstOrNull { it.id == table.type } ?: TableType.REGULAR,
                        name = table.name.orEmpty(),
                        image = table.image.orEmpty(),
                        group = TableGroup(
                            id = TableGroup.Id(table.group_id),
                            name = table.group_name.orEmpty(),
                        ),
                    )
                },
            )
        }
    }
}
