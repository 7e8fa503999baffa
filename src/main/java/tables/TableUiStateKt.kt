/*
 * Turns a table and its bills into display state by summing the discounted bill totals and timing
 * from the oldest bill.
 */
package tables

import app.currency.MonetaryFormatter
import app.flow.TimeUtils
import billing.park.TableWithBillsData

fun TableWithBillsData.toTableUiState(): TableUiState {
    val totalPrice = bills.sumOf { it.totalSumIncDisc }
    // With no bills minByOrNull returns null, so elapsedTime stays null.
    val oldestBillDate = bills.minByOrNull { it.createdAtUtc }?.createdAtUtc

    // A total of 0.0 or less, as with no bills, shows as an empty string.
    return TableUiState(
        id = table.id,
        name = table.name.orEmpty(),
        numberOfParkedBills = bills.size,
        totalSum = if (totalPrice > 0.0) MonetaryFormatter.formatMonetary(totalPrice) else "",
        groupName = table.group.name,
        elapsedTime = oldestBillDate?.let { with(TimeUtils) { it.elapsedSince() } }
    )
}
