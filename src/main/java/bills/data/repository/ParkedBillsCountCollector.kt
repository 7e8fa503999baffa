/*
 * Emits each count as an Int, with null becoming zero; non-null values must be Long.
 */
package bills.data.repository

import kotlinx.coroutines.flow.FlowCollector

class ParkedBillsCountCollector<T>(
    val upstream: FlowCollector<Int>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) = upstream
        .emit(value?.let { (it as Long).toInt() } ?: 0)
}
