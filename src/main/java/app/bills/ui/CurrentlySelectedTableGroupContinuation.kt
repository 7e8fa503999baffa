package app.bills.ui

import tables2.TableGroup

fun currentlySelectedTableGroup(
    tableGroups: List<TableGroup>,
    selectedTableGroupId: Long?,
): TableGroup {
    // With no id or no match, the first group is used. An empty tableGroups throws
    // NoSuchElementException.
    return tableGroups.firstOrNull { selectedTableGroupId != null && it.id.value == selectedTableGroupId } ?: tableGroups.first()
}
