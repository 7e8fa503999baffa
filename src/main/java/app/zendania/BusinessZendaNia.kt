/*
 * Passes each value downstream as a Country, ending collection with IllegalArgumentException when
 * the value is null.
 */
package app.zendania

import app.provider.articles.Country
import kotlinx.coroutines.flow.FlowCollector

class BusinessZendaNia<T>(val upstream: FlowCollector<Country>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        upstream.emit(value as Country? ?: throw IllegalArgumentException("No business country selected!"))
    }
}
