/*
 * Builds the current rounding config from the selected country and whether rounding is enabled,
 * and keeps it as a StateFlow. A change in either the country or the enabled flag recomputes the
 * config through combine. The flow starts eagerly in the given scope, so getRoundingConfig reads a
 * cached value and returns the empty RoundingConfig() until both inputs have emitted.
 */
package country.rounding

import app.country.CountryRepositoryImpl
import app.device3.DeviceService
import fees.CashFeeRules
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import logging.LogEvent
import app.rounding2.RoundingConfig
import app.settings4.SettingsStore

class CountryRoundingConfigProvider(
    scope: CoroutineScope,
    countryRepository: CountryRepositoryImpl,
    val settingsStore: SettingsStore,
    val upstreamConfig: DeviceService,
) {

    /**
     * Lazy LogEventHandler built by ProviderLogTag. It is declared before roundingConfigState so
     * that it exists before the collector, which is handed this, starts logging.
     */
    val stateFlow by lazy(ProviderLogTag.instance)

    val roundingConfigState: StateFlow<RoundingConfig> = combine(
        countryRepository.countriesFlow.filterNotNull(),
        RoundingEnabledCollector(settingsStore.observeHistory(), this),
    ) { country, roundingFunctionalityEnabled ->
        val config = if (roundingFunctionalityEnabled) {
            CashFeeRules.forCountry(country.code.value)
        } else {
            // When rounding is disabled, the country's default params are kept but every
            // category-specific entry is dropped.
            RoundingConfig(
                defaultRoundingParams = CashFeeRules.forCountry(country.code.value).defaultRoundingParams,
                categoryAndParams = emptyMap(),
            )
        }
        stateFlow {
            LogEvent.MessageEvent.WarningMessageEvent(
                "Created rounding config $config for [country=$country, roundingFunctionalityEnabled=$roundingFunctionalityEnabled]"
            )
        }
        config
    }.stateIn(
        scope = scope,
        started = SharingStarted.Eagerly,
        initialValue = RoundingConfig(),
    )

    fun getRoundingConfig(): RoundingConfig = roundingConfigState.value
}
