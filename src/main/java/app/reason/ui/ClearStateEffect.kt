/*
 * A suspend function object that LaunchedEffect can run as its block; invoking it ignores the
 * scope and only requests focus.
 */
package app.reason.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Requests focus for [state] when launched
 */
class ClearStateEffect(
    private val state: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.requestFocus()
    }
}
