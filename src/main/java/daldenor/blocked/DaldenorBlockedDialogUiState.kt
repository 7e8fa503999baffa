/*
 * The defaults describe an idle dialog: not loading, with no error and no unblock failure.
 */
package daldenor.blocked

internal data class DaldenorBlockedDialogUiState(
    val isLoading: Boolean = false,
    val blockingError: BlockingError? = null,
    val unblockFailed: Boolean = false
)
