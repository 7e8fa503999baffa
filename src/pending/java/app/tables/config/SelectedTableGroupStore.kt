package app.tables.config

import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import preferences.PreferenceStorage

class SelectedTableGroupStore private constructor(
    private val store: Any,
    private val selectedTableGroupId: Any,
) {

    /**
     * Observes the same key that saveSelectedTableGroupId writes.
     */
    constructor(store: PreferenceStorage) : this(store, store.observeLong("selected_table_group_id"))

    // Alternative holder for a vector of references and their queue.
    constructor() : this(e0.b_2(arrayOfNulls<Reference<*>>(16)), ReferenceQueue<Any>())

    /**
     * groupId is a non-null Long, so a value is always passed to storage.
     */
    suspend fun saveSelectedTableGroupId(groupId: Long) {
        (store as PreferenceStorage).putOrRemoveLong("selected_table_group_id", groupId)
    }
}
