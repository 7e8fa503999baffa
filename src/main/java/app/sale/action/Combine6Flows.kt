package app.sale.action

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** The latest values of six flows, combined by [transform] each time one of them emits. */
@Suppress("UNCHECKED_CAST")
internal fun <T1, T2, T3, T4, T5, T6, R> combine6Flows(
    flow1: Flow<T1>, flow2: Flow<T2>, flow3: Flow<T3>, flow4: Flow<T4>, flow5: Flow<T5>, flow6: Flow<T6>,
    transform: suspend (T1, T2, T3, T4, T5, T6) -> R,
): Flow<R> = combine(flow1, flow2, flow3, flow4, flow5, flow6) { v ->
    transform(v[0] as T1, v[1] as T2, v[2] as T3, v[3] as T4, v[4] as T5, v[5] as T6)
}
