package app.evvovio

import app.billing2.CountryViewEntity
import app.bills.BooleanEqualityCollector
import app.country.CountryListMapper
import app.provider.articles.Country
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

enum class Mode {
    Filter, Equality, Country
}

/**
 * Emits T from a source of S: Filter keeps the values (S is T), Equality maps Boolean? values and
 * Country maps lists of country rows; the source must fit the mode.
 */
@Suppress("UNCHECKED_CAST")
class FlowTransformer<S, T>(
    private val source: Flow<S>,
    private val mode: Mode
) : Flow<T> {

    /**
     * The collector is chosen per collect call, and each call collects source again, so any
     * upstream work repeats.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        when (mode) {
            Mode.Filter -> {
                (source as Flow<T>).collect(FilterCollector(collector))
            }
            Mode.Equality -> {
                (source as Flow<Boolean?>).collect(BooleanEqualityCollector(collector))
            }
            Mode.Country -> {
                (source as Flow<List<CountryViewEntity>>).collect(CountryListMapper(collector as FlowCollector<List<Country>>))
            }
        }
    }
}
