/*
 * Groups each emitted entity list into text blocks and forwards only the first block, or null when
 * none.
 */
package app.codelists

import app.billing2.TextTypeViewEntity
import app.text.TextBlock
import kotlinx.coroutines.flow.FlowCollector

class TextTypeByIdCollector<T>(
    private val delegate: FlowCollector<TextBlock?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        delegate.emit((value as List<TextTypeViewEntity>).mapToTextTypes().firstOrNull())
    }
}
