/*
 * Groups each emitted entity list into text blocks and forwards all of their items flattened into
 * one list.
 */
package app.codelists

import app.billing2.TextTypeViewEntity
import app.text.TextBlock
import kotlinx.coroutines.flow.FlowCollector

class TextItemsCollector<T>(
    private val delegate: FlowCollector<List<TextBlock.TextItem>>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        delegate.emit((value as List<TextTypeViewEntity>).mapToTextTypes().flatMap { it.items })
    }
}
