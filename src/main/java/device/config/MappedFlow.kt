package device.config

import app.codelists.TextTypeByIdCollector
import app.device2.ActivationVisibility
import app.text.TextBlock
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow mapping its source with the collector selected by [kind].
 */
class MappedFlow<T>(
    private val source: Flow<*>,
    private val kind: Int,
) : Flow<T> {
    /**
     * The casts are unchecked. Kind 0 needs a String? source with ActivationVisibility as T. Any
     * other kind needs a source of text type rows, with TextBlock? as T.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        when (kind) {
            0 -> (source as Flow<String?>).collect(
                DeviceTypeSelectionStateMapper(collector as FlowCollector<ActivationVisibility>)
            )
            else -> source.collect(TextTypeByIdCollector(collector as FlowCollector<TextBlock?>))
        }
    }
}
