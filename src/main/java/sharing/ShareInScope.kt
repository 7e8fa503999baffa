package sharing

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

/**
 * Shares the flow among its collectors in a scope on [context]. The upstream stays active for
 * 5000 ms after the last collector leaves, and a new collector first gets the latest value.
 */
fun <T> Flow<T>.shareInScope(context: CoroutineContext): SharedFlow<T> =
    shareIn(CoroutineScope(context), SharingStarted.WhileSubscribed(5000), replay = 1)
