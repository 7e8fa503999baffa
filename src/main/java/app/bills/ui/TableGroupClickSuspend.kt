/*
 * Saves the clicked group's id through the view model's selected-group store.
 */
package app.bills.ui

import tables2.TableGroup

internal suspend fun OpenTabsMapScreenViewModel.tableGroupClickSuspend(tableGroup: TableGroup) {
    selectedTableGroupStore.saveSelectedTableGroupId(tableGroup.id)
}
