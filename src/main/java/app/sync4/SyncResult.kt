/*
 * Sealed set of sync outcomes made of three stateless objects and two data classes that carry
 * document counts. The data classes' toString drops the Sync prefix, for example
 * Conflict(newDocumentsCount=3, existingDocumentsCount=5), while the objects keep the default
 * toString.
 */
package app.sync4

sealed interface SyncResult {
    data class SyncConflict(
        val newDocumentsCount: Int,
        val existingDocumentsCount: Int,
    ) : SyncResult {
        override fun toString(): String =
            "Conflict(newDocumentsCount=$newDocumentsCount, existingDocumentsCount=$existingDocumentsCount)"
    }

    object SyncCompleted : SyncResult
    object SyncSkipped : SyncResult
    object SyncFailed : SyncResult

    data class SyncDocumentsInserted(
        val insertedDocumentsCount: Int
    ) : SyncResult {
        override fun toString(): String = "DocumentsInserted(insertedDocumentsCount=$insertedDocumentsCount)"
    }
}
