package app.tables.config

import kotlinx.coroutines.flow.Flow
import preferences.PreferenceStorage
import tables2.TableGroup

class SelectedTableGroupStore(
    private val store: PreferenceStorage,
) {

    /**
     * Observes the same key that saveSelectedTableGroupId writes.
     */
    val selectedTableGroupId: Flow<Long?> = store.getLong("selected_table_group_id")

    /**
     * tableGroupId is non-null, so a value is always passed to storage.
     */
    suspend fun saveSelectedTableGroupId(tableGroupId: TableGroup.Id) {
        store.putOrRemoveLong("selected_table_group_id", tableGroupId.value)
    }
}
