/*
 * Adapts a flow of stored table group rows into lists of domain TableGroup values. Collecting this
 * flow collects the source through a collector that maps each emitted list element by element and
 * forwards it downstream. Nothing runs until collection starts, and each source list yields one
 * downstream list.
 */
package app.tables.sync

import app.billing2.TableGroupEntity
import tables2.TableGroup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CodeListTablesFlow(private val source: Flow<List<TableGroupEntity>>) : Flow<List<TableGroup>> {
    override suspend fun collect(collector: FlowCollector<List<TableGroup>>) {
        source.collect(collector = CodeListTablesCollector(collector))
    }

    class CodeListTablesCollector(private val downstream: FlowCollector<List<TableGroup>>) :
        FlowCollector<List<TableGroupEntity>> {
        /**
         * A null group name becomes an empty string, and an empty source list is forwarded as an
         * empty list.
         */
        override suspend fun emit(value: List<TableGroupEntity>) {
            downstream.emit(
                value = value.map { group ->
                    TableGroup(
                        id = TableGroup.Id(group.id),
                        name = group.name.orEmpty(),
                    )
                },
            )
        }
    }
}
