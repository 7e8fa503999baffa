package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

/** The first value that the flow emits, or null when it ends without one. */
suspend fun <T> Flow<T>.awaitFirst(): T? = firstOrNull()
