/*
 * Converts each emitted list of stored country rows into Country models, keeping order and size,
 * and forwards the whole list upstream.
 */
package app.country

import app.billing2.CountryViewEntity
import app.provider.articles.Country
import kotlinx.coroutines.flow.FlowCollector

class CountryListMapper(
    val upstream: FlowCollector<List<Country>>,
) : FlowCollector<List<CountryViewEntity>> {

    override suspend fun emit(value: List<CountryViewEntity>) {
        upstream.emit(
            value = value.map { entity ->
                entity.toCountry()
            }
        )
    }
}
