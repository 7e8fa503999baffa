/*
 * Flow wrapper that picks a collector adapter by kind: 0 uses DocumentMappingCollector, and any
 * other value uses NonNullListCollector.
 */
package distribution.document

import checkout.presentation.NonNullListCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ForwardingFlow<T>(private val source: Flow<T>, val kind: Int) : Flow<T> {
	override suspend fun collect(collector: FlowCollector<T>) {
		if (kind == 0) source.collect(DocumentMappingCollector(collector))
		else {
			source.collect(NonNullListCollector(collector))
		}
	}
}
