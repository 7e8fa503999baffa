/*
 * Turns the settings Boolean flow into an effective rounding-enabled flow. Each upstream value is
 * ORed with the provider's device verification result, logged, and then passed on to the combine
 * in CountryRoundingConfigProvider.
 */
package country.rounding

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent

/**
 * Rounding is enabled when the setting is on or a fiscal provider is activated.
 */
class RoundingEnabledCollector(
    val upstream: Flow<Boolean>,
    val provider: CountryRoundingConfigProvider,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(EnabledEmitter(collector, provider))
    }

    class EnabledEmitter(
        val collector: FlowCollector<Boolean>,
        val provider: CountryRoundingConfigProvider,
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            val upstream = value
            // Checked once for each upstream value, so a changed verification result only shows on
            // the next setting emission. A null result counts as false.
            val fiscal = provider.upstreamConfig.verifyDevice() == true
            val enabled = upstream || fiscal
            provider.stateFlow {
                LogEvent.MessageEvent.WarningMessageEvent(
                    "Rounding functionality is enabled: $enabled [roundingFunctionalityEnabled=$upstream, fiscalProviderActivated=$fiscal]"
                )
            }
            collector.emit(enabled)
        }
    }
}
