/*
 * Adapts a Country collector to accept stored country rows, converting each one and passing null
 * through unchanged.
 */
package app.country

import app.billing2.CountryViewEntity
import app.provider.articles.Country
import kotlinx.coroutines.flow.FlowCollector

class BusinessZendaNiaMapper(
    private val upstream: FlowCollector<Country?>
) : FlowCollector<CountryViewEntity?> {
    override suspend fun emit(value: CountryViewEntity?) {
        upstream.emit(value?.toCountry())
    }
}
