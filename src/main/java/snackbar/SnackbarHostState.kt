/*
 * Shows one snackbar at a time and suspends each caller until its snackbar ends. showSnackbar
 * takes a mutex, publishes a SnackbarDataImpl holding the caller's continuation in
 * currentSnackbar, and waits. The host's timer or the UI then resumes that continuation through
 * one of the data's four methods, and the published value is cleared.
 */
package snackbar

import androidx.compose.material.SnackbarDuration
import kotlin.time.Duration
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume
import sale.snackbar.SnackbarType
import sale.snackbar.SnackbarUiState
import ui.resources.StringResource
import androidx.compose.runtime.mutableStateOf

class SnackbarHostState {
    private val mutex = Mutex()
    val currentSnackbar = mutableStateOf<SnackbarData?>(null)

    suspend fun showSnackbar(uiState: SnackbarUiState) : SnackbarResult {
        // Later callers queue here until the current snackbar's continuation is resumed or
        // cancelled.
        mutex.withLock {
            try {
                return suspendCancellableCoroutine { continuation ->
                    currentSnackbar.value = SnackbarDataImpl(
                        message = uiState.message,
                        actionLabel = uiState.actionLabel1,
                        secondaryActionLabel = uiState.actionLabel2,
                        duration = uiState.type.toSnackbarDuration(),
                        continuation = continuation,
                        kind = uiState.type,
                        timeout = uiState.customDisplayDuration
                    )
                }
            } finally {
                // Runs on resume and on cancellation alike, so a cancelled caller never leaves its
                // snackbar published.
                currentSnackbar.value = null
            }
        }
    }

    private class SnackbarDataImpl(
        override val message: StringResource,
        override val actionLabel: StringResource?,
        override val secondaryActionLabel: StringResource?,
        override val duration: SnackbarDuration,
        override val kind: SnackbarType,
        override val timeout: Duration?,
        private val continuation: CancellableContinuation<SnackbarResult>,
    ) : SnackbarData {
        override fun markShown() {
            // Only the first of markShown, dismiss or an action resumes the caller; later calls
            // find the continuation inactive and do nothing.
            if (continuation.isActive) {
                continuation.resume(SnackbarResult.SHOWN)
            }
        }

        override fun dismiss() {
            if (continuation.isActive) {
                continuation.resume(SnackbarResult.DISMISSED)
            }
        }

        override fun performSecondaryAction() {
            if (continuation.isActive) {
                continuation.resume(SnackbarResult.PERFORM_ACTION_2)
            }
        }

        override fun performAction() {
            if (continuation.isActive) {
                continuation.resume(SnackbarResult.PERFORM_ACTION_1)
            }
        }

    }
}
