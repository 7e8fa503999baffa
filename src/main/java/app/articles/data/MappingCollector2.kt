/*
 * Unwraps each LoadState.Success to its data. Any other value fails the cast with a
 * ClassCastException.
 */
package app.articles.data

import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector

class MappingCollector2<T>(
  private val downstream: FlowCollector<T>,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    val success = value as LoadState.Success<T>
    downstream.emit(success.data)
  }
}
