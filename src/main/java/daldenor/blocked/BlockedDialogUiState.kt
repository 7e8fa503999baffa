/*
 * Holds the loading flag, blocking error and unblock failure shown by the blocked dialog.
 */
package daldenor.blocked

data class BlockedDialogUiState(
    val isLoading: Boolean = false,
    val blockingError: BlockingError? = null,
    val unblockFailed: Boolean = false,
)
