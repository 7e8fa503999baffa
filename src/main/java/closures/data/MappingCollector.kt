package closures.data

import kotlinx.coroutines.flow.FlowCollector

// Maps the queried value to whether any unsent closed closures exist.
internal class MappingCollector(
    private val delegate: FlowCollector<Boolean>,
) : FlowCollector<Long?> {

    override suspend fun emit(value: Long?) {
        // A null query result is treated as zero before the check.
        delegate.emit((value ?: 0L) != 0L)
    }
}
