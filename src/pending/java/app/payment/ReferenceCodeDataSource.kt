package app.payment

import ea.A_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import preferences.PreferenceStorage

class ReferenceCodeDataSource(
    val preferences: A_2,
    val keyValueStore: PreferenceStorage,
) {
    /**
     * Shares its key with setLastDocumentReferenceNumber; both must change together.
     */
    val lastReferenceNumber: Flow<Int?> =
        keyValueStore.observe("last_document_reference_number")

    suspend fun setLastDocumentReferenceNumber(referenceNumber: Int) {
        // The write runs in the preferences context.
        withContext(preferences) {
            keyValueStore.put("last_document_reference_number", referenceNumber)
        }
    }
}
