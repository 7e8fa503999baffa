/*
 * Same steps as the business variant: an optional code becomes a Country stream from the local
 * store.
 */
package app.country

import app.provider.articles.Country
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class CompanyCountryFlatMapLatest(
    private val repository: CountryRepositoryImpl
) {

    suspend operator fun invoke(collector: FlowCollector<Country?>, value: Country.CountryCode?) {
        val ci = value?.value
        val q = if (ci == null) {
            flow<Country?> { emit(null) }
        } else {
            repository.localStore.observeCountry(ci).map { it?.toCountry() }
        }
        // emitAll suspends until the chosen flow ends or the caller is cancelled.
        collector.emitAll(q)
    }
}
