package app.evvovio

import app.bills.BooleanEqualityCollector
import app.country.CountryListMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

enum class Mode {
    Filter, Equality, Country
}

class FlowTransformer<T>(
    private val source: Flow<T>,
    private val mode: Mode
) : Flow<T> {

    /**
     * The collector is chosen per collect call, and each call collects source again, so any
     * upstream work repeats.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        when (mode) {
            Mode.Filter -> {
                source.collect(FilterCollector(collector))
            }
            Mode.Equality -> {
                source.collect(BooleanEqualityCollector(collector))
            }
            Mode.Country -> {
                source.collect(CountryListMapper(collector))
            }
        }
    }
}
