/*
 * Rebuilds the local tables and table groups from one TablesDto inside a single transaction. Both
 * tables are emptied first. A table is then kept only if it and its group are active, and a group
 * is kept only if it is active and some table in the DTO points at it.
 */
package app.codelists.data

import app.billing2.TableEntity
import app.billing2.TableGroupEntity
import tables3.TablesDto

/**
 * Replaces tables and table groups according to [TablesDto].
 */
internal class TablesUpdate(
    private val localSource: CodeListsLocalDataSource,
    private val tables: TablesDto,
) {

    /**
     * Processes all tables and table groups provided in the DTO.
     */
    fun update() = localSource.database.transaction(false) {
        localSource.database.tableQueries.removeAllTables()
        localSource.database.tableGroupQueries.removeAll()

        // Inside apply, tables and groups are the DTO's lists, not this class's tables property.
        tables.apply {
            // This set is built from every table, active or not. An active group whose only tables
            // are inactive is still stored, with no tables, and a group that no table refers to is
            // dropped.
            val groupIds = tables
                .map { it.groupId }.toSet()

            // Table 7 in active group 2 is kept; an active table in an inactive or unknown group 9
            // is dropped.
            val activeIds = groups.filter { it.active }.map { it.id }.toSet()

            tables
                .filter { it.active }
                .filter { activeIds.contains(it.groupId) }
                .forEach {
                    localSource.database.tableQueries.addTable(
                        TableEntity(
                            id = it.id,
                            group_id = it.groupId,
                            number = it.number,
                            type = it.type,
                            name = it.name,
                            image = it.image,
                        ),
                    )
                }

            groups
                .filter { it.active }
                .filter { groupIds.contains(it.id) }
                .forEach { group ->
                    localSource.database.tableGroupQueries.addTableGroup(
                        TableGroupEntity(group.id, group.name),
                    )
                }
        }
    }
}
