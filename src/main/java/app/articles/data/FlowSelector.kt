package app.articles.data

import app.flow.ForwardingCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlowSelector(
  private val source: Flow<*>,
  private val kind: Int,
) : Flow<Any?> {
  // kind 0 unwraps successful article lists; any other kind forwards the transformer's values
  override suspend fun collect(collector: FlowCollector<Any?>) = when (kind) {
    // Kind 0 needs a MapNotNullFlow source and any other kind a FlowTransformer. A mismatch throws
    // ClassCastException on collect.
    0 -> {
      (source as MapNotNullFlow).collect(MappingCollector2(collector))
    }
    else -> (source as FlowTransformer).collect(ForwardingCollector(collector))
  }
}
