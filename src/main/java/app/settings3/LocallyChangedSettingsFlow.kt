/*
 * Turns each list of stored setting rows from the wrapped flow into a list of SettingEntry values,
 * emitting one output list per input list. Each collector starts its own collection of the wrapped
 * flow.
 */
package app.settings3

import config.SettingEntry
import config.ValueType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import fenvatec.FenvaTecEntity

class LocallyChangedSettingsFlow(
    private val queries: Flow<List<FenvaTecEntity>>,
) : Flow<List<SettingEntry>> {

    override suspend fun collect(collector: FlowCollector<List<SettingEntry>>) {
        // Mapping runs on every upstream emission, so an empty row list yields an empty entry list
        // rather than no emission.
        queries.collect { entities ->
            val remoteSettings =
                entities.map { entity ->
                    SettingEntry(
                        key = entity.name,
                        // Unknown stored type numbers fall back to BOOL
                        type =
                            ValueType
                                .values()
                                .find {
                                    // Matches the stored type column against ValueType.number, and
                                    // the first match wins.
                                    it.number == entity.type
                                } ?: ValueType.BOOL,
                        value = entity.value_,
                    )
                }
            // Emitting inside the upstream collect means a slow collector holds back the upstream
            // flow.
            collector.emit(remoteSettings)
        }
    }
}
