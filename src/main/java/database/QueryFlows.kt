package database

import app.cash.sqldelight.Query
import app.status.LoadState
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/** Emits the query now and again each time a table that it reads changes. */
private fun <T : Any> Query<T>.changes(): Flow<Query<T>> = callbackFlow {
    val listener = Query.Listener { trySend(this@changes) }
    addListener(listener)
    send(this@changes)
    awaitClose { removeListener(listener) }
}.conflate()

/** The query's rows, Loading first and then each new result, read on [context]. */
fun <T : Any> Query<T>.asResourceFlow(context: CoroutineContext): Flow<LoadState<List<T>, Nothing>> =
    changes()
        .map<Query<T>, LoadState<List<T>, Nothing>> { LoadState.Success(it.executeAsList()) }
        .onStart { emit(LoadState.Loading) }
        .flowOn(context)

/** The query's single row, Loading first and then each new result, read on [context]. */
fun <T : Any> Query<T>.asResourceFlowSingle(context: CoroutineContext): Flow<LoadState<T, Nothing>> =
    changes()
        .map<Query<T>, LoadState<T, Nothing>> { LoadState.Success(it.executeAsOne()) }
        .onStart { emit(LoadState.Loading) }
        .flowOn(context)

/** The query's row, or null when it has none, each time the result changes, read on [context]. */
fun <T : Any> Query<T>.observeOneOrNull(context: CoroutineContext): Flow<T?> =
    changes().map { it.executeAsOneOrNull() }.flowOn(context)
