/*
 * On collect, passes upstream values through DeviceInfoCollector when mode is 0; any other mode
 * treats upstream as a flow of Bill? and maps it with AmountMapper.
 */
package devicedata

import app.bill.Bill
import checkout.presentation.AmountMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(private val upstream: Flow<Any?>, private val mode: Int) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> upstream.collect(DeviceInfoCollector(collector))
            else -> @Suppress("UNCHECKED_CAST") (upstream as Flow<Bill?>).collect(AmountMapper(collector))
        }
    }
}
