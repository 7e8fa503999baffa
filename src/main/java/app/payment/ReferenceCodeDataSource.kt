/*
 * Keeps the last document reference number in preference storage. Reading it is a flow over the
 * stored key. Writing switches to the given dispatcher before it stores the number.
 */
package app.payment

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import preferences.PreferenceStorage

class ReferenceCodeDataSource(
    val preferences: CoroutineDispatcher,
    val keyValueStore: PreferenceStorage,
) {
    val lastReferenceNumber: Flow<Int?> =
        keyValueStore.getInt("last_document_reference_number")

    suspend fun setLastDocumentReferenceNumber(referenceNumber: Int) {
        withContext(preferences) {
            keyValueStore.putOrRemoveInt("last_document_reference_number", referenceNumber)
        }
    }
}
