/*
 * Turns each emitted count into a LoadState2.Success for the downstream collector.
 */
package bills.data.repository

import app.bill.LoadState2
import kotlinx.coroutines.flow.FlowCollector

class ParkedCountMapper<T>(
    private val upstream: FlowCollector<LoadState2>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // For a fractional Number, toInt drops the fraction, so 3.9 becomes 3.
        val count = (value as Number).toInt()
        upstream.emit(LoadState2.Success(count))
    }
}
