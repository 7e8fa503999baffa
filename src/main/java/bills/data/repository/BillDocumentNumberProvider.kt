/*
 * Keeps the bill document counter under one storage key: each call reads it, adds one and writes
 * it back, and a reset stores zero. One mutex serialises both operations within this instance.
 */
package bills.data.repository

import preferences.PreferenceStorage

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Generates an incrementing document number for bills.
 */
class BillDocumentNumberProvider(private val storage: PreferenceStorage) {
    /**
     * Held across the read and the write so concurrent calls cannot read the same value and return
     * duplicates.
     */
    private val mutex = Mutex()

    suspend fun nextDocumentNumber(): Int =
        mutex.withLock {
            // A missing value counts as 0, so the first number is 1; after a reset it is 1 again.
            val newNumber =
                (storage.getInt("bill_document_number").first() ?: 0) + 1
            storage.putOrRemoveInt("bill_document_number", newNumber)
            newNumber
        }

    /** Resets the document-number counter to zero. */
    suspend fun resetDocumentNumber() {
        mutex.withLock {
            storage.putOrRemoveInt("bill_document_number", 0)
        }
    }
}
