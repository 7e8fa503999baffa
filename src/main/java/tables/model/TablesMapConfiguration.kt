/*
 * Serializable map setup holding table entries, defaulting to an empty list.
 */
package tables.model

import kotlinx.serialization.Serializable

@Serializable
data class TablesMapConfiguration(
    val tables: List<TablesMapTableData> = emptyList()
)
