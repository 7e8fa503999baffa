package app.ui.feed

import tables2.TableGroup

internal fun currentlySelectedTableGroupFinder(
    tableGroups: List<TableGroup>,
    selectedGroupId: Long?
): TableGroup {
    // With no saved id or no match, falls back to the first group; throws when tableGroups is
    // empty.
    return tableGroups.firstOrNull { selectedGroupId != null && selectedGroupId == it.id.value } ?: tableGroups.first()
}
