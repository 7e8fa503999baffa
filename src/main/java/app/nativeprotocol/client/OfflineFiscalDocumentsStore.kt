package app.nativeprotocol.client

import preferences.PreferenceStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class OfflineFiscalDocumentsStore private constructor(
    val settings: CoroutineDispatcher,
    val preferences: PreferenceStorage,
    val countKey: Flow<*>,
) {
    /**
     * With the dispatcher first, countKey follows the stored offline fiscal documents
     * count.
     */
    constructor(settings: CoroutineDispatcher, preferences: PreferenceStorage) : this(
        settings,
        preferences,
        preferences.getInt("OFFLINE_FISCAL_DOCUMENTS_COUNT_KEY"),
    )

    /**
     * With preferences first, countKey follows the stored offline fiscal documents count.
     */
    constructor(preferences: PreferenceStorage, settings: CoroutineDispatcher) : this(
        settings,
        preferences,
        preferences.getInt("OFFLINE_FISCAL_DOCUMENTS_COUNT_KEY"),
    )

    /**
     * Stores the offline fiscal documents [count] that the module reported, on the store's dispatcher.
     */
    suspend fun setOfflineFiscalDocumentsCount(count: Int?) {
        withContext(settings) { SetOfflineFiscalDocumentsCountContinuation(this@OfflineFiscalDocumentsStore, count)(this) }
    }
}
