package app.flow

import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/**
 * Runs [action] on the data of each success before passing the state on; failures and loading
 * pass unchanged.
 */
fun <T, F : PaymentError> Flow<LoadState<T, F>>.toServiceFlow(action: suspend (T) -> Unit): Flow<LoadState<T, F>> =
    onEach { if (it is LoadState.Success) action(it.data) }
