/*
 * Persists the clicked group's id through selectionStore; nothing else changes here.
 */
package app.ui.feed

import tables2.TableGroup

internal suspend fun TablesViewModel.onTableGroupClickCoroutine(tableGroup: TableGroup) {
    selectionStore.saveSelectedTableGroupId(tableGroupId = tableGroup.id)
}
