/*
 * Holds ready-to-display values for one table, including its parked-bill count and optional
 * elapsed time.
 */
package tables

import app.status.ElapsedTime
import tables2.Table

data class TableUiState(
    val id: Table.Id,
    val name: String,
    val numberOfParkedBills: Int,
    val totalSum: String,
    val groupName: String,
    val elapsedTime: ElapsedTime?,
)
