/*
 * Turns each emitted designation option into true for ENTER_DESIGNATION and false otherwise, then
 * passes it downstream in order.
 */
package designation

import config.Setting.DistributionDesignation.DistributionDesignationOption
import kotlinx.coroutines.flow.FlowCollector

class EnterDesignationFlowMapper(val downstream: FlowCollector<Boolean>) : FlowCollector<DistributionDesignationOption> {
    override suspend fun emit(value: DistributionDesignationOption) {
        val result = value == DistributionDesignationOption.ENTER_DESIGNATION
        downstream.emit(result)
    }
}
