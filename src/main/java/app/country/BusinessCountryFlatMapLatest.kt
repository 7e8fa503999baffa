/*
 * Feeds the collector a stream of Country values for an optional code, reading the repository's
 * local store and converting each stored row.
 */
package app.country

import app.provider.articles.Country
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class BusinessCountryFlatMapLatest(
    private val repository: CountryRepositoryImpl
) {
    suspend operator fun invoke(collector: FlowCollector<Country?>, value: Country.CountryCode?) {
        val ci = value?.value
        val flow = if (ci == null) {
            // No code: emit a single null and finish.
            flow<Country?> { emit(null) }
        } else {
            repository.localStore.observeCountry(ci = ci).map { it?.toCountry() }
        }
        collector.emitAll(flow)
    }
}
