package codelists

/**
 * The course of a code-list synchronization run ([sync]): its progress from 0 to 1, then whether
 * every code list was downloaded.
 */
sealed interface SyncResult {
    data class InProgress(val progress: Float) : SyncResult

    data object Success : SyncResult

    data object Failed : SyncResult
}
