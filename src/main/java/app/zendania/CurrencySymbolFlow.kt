/*
 * Emits each Country's currency symbol, or an empty string when the country, its currency or the
 * symbol is null.
 */
package app.zendania

import app.provider.articles.Country
import kotlinx.coroutines.flow.FlowCollector

class CurrencySymbolFlow<T>(val upstream: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        upstream.emit((value as Country?)?.currency?.symbol ?: "")
    }
}
