package app.nativeprotocol.client

import kotlinx.coroutines.CoroutineScope

/**
 * Stores the offline fiscal documents [count] in the preferences.
 */
internal class SetOfflineFiscalDocumentsCountContinuation(
    private val store: OfflineFiscalDocumentsStore,
    private val count: Int?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This key must stay identical to the one the count flow reads; count may be null.
        store.preferences.putOrRemoveInt("OFFLINE_FISCAL_DOCUMENTS_COUNT_KEY", count)
    }
}
