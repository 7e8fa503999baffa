/*
 * Turns one upstream flow into a flow of mapped values by picking, per kind, the collector that
 * wraps the downstream collector; kind 0 parses strings into Uri, and any kind above 2 uses
 * UpdateResultCollector.
 */
package app.kiosk.logo

import countries.data.CountrySettingsMapCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.update.UpdateResultCollector
import print.MappingCollector

@Suppress("UNCHECKED_CAST")
class LogoFlowMapper(private val source: Flow<*>, private val kind: Int) : Flow<Any?> {
    // The kind selects the collector that maps the upstream values.
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            // The casts are unchecked, so a source of the wrong element type fails only when a
            // value reaches the collector.
            0 -> (source as Flow<String?>).collect(LogoUriCollector(collector))
            1 -> (source as Flow<String?>).collect(CountrySettingsMapCollector(collector))
            2 -> source.collect(MappingCollector<Any?>(collector))
            else -> (source as Flow<Nothing>).collect(UpdateResultCollector<Any>(collector))
        }
    }
}
