/*
 * Keeps only the LoadState.Success values from a FlowTransformer and passes them downstream. Every
 * other value is dropped silently. Collecting this flow collects the source through the nested
 * collector.
 */
package app.articles.data

import app.provider.articles.Article
import app.status.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MapNotNullFlow(
  private val source: FlowTransformer,
) : Flow<LoadState.Success<List<Article>>> {
  override suspend fun collect(
    collector: FlowCollector<LoadState.Success<List<Article>>>,
  ) {
    source.collect(MapNotNullCollector(collector))
  }

  class MapNotNullCollector(
    private val downstream: FlowCollector<LoadState.Success<List<Article>>>,
  ) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
      // Generics are erased at runtime, so only the Success class is tested. The list's element
      // type is assumed, not checked.
      if (value is LoadState.Success<*>) {
        val success = value as LoadState.Success<List<Article>>
        downstream.emit(success)
      }
    }
  }
}
