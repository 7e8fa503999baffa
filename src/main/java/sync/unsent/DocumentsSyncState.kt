package sync.unsent

/**
 * What the documents synchronization is doing, as [SyncTask.stateFlow] holds it: [SyncLogTags]
 * before it runs, [SyncRetryPolicy] while it sends, [SyncDefaults] after a lost connection stopped
 * it.
 */
sealed interface DocumentsSyncState

data object SyncLogTags : DocumentsSyncState {
    val instance: DocumentsSyncState get() = this
}

data object SyncRetryPolicy : DocumentsSyncState

data object SyncDefaults : DocumentsSyncState
