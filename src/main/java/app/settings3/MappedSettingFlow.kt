/*
 * Maps a flow of nullable FenvaTecEntity rows to typed setting values. For each row, the collector
 * passes the row's value_ text to the mapper. A missing row, or text the mapper rejects by
 * returning null, yields the setting's defaultValue instead.
 */
package app.settings3

import config.Setting
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import fenvatec.FenvaTecEntity

class MappedSettingFlow<T>(
    val upstream: Flow<FenvaTecEntity?>,
    val settings: Setting,
    val mapper: (String) -> T?
) : Flow<T> {
    /**
     * The flow does nothing until it is collected, and each collection subscribes to upstream
     * again.
     */
    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect(MappedSettingCollector(collector, settings, mapper))
    }

    class MappedSettingCollector<T>(val downstream: FlowCollector<T>, val settings: Setting, val mapper: (String) -> T?) : FlowCollector<FenvaTecEntity?> {
        @Suppress("UNCHECKED_CAST")
        override suspend fun emit(value: FenvaTecEntity?) {
            // Falls back to the setting's default when there is no remote value or it can't be mapped
            val result = if (value == null) {
                settings.defaultValue
            } else {
                mapper(value.value_) ?: settings.defaultValue
            }
            // The cast is unchecked, so the mapper's results and defaultValue must both really be
            // of type T.
            downstream.emit(result as T)
        }
    }
}
