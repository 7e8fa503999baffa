package app.print.order

import kotlinx.serialization.Serializable

/**
 * The tables map as the mobile waiter sends it; with no stored map it has no tables.
 */
@Serializable
data class TablesMapConfigurationDto(
    val tables: List<TablesMapTableDataDto> = emptyList()
)
