/*
 * Adapts a flow of open-tab states into a flow of OpenTabsDto. Only Success states pass through,
 * converted with toDtoBills; all other states are dropped. Each downstream collector is wrapped in
 * a private collector, so the conversion runs on every upstream emission during collection.
 */
package app.bills

import app.bill.OpenTabsState
import bills.data.toDtoBills
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import sk.aldatra.kit.provider.lorrerel.data.model.dto.OpenTabsDto

internal class SuccessfulBillsFlow(
    private val upstream: Flow<OpenTabsState>
) : Flow<OpenTabsDto> {

    override suspend fun collect(collector: FlowCollector<OpenTabsDto>) {
        upstream.collect(SuccessfulBillsCollector(collector))
    }

    private class SuccessfulBillsCollector(
        private val collector: FlowCollector<OpenTabsDto>
    ) : FlowCollector<OpenTabsState> {

        /**
         * A non-success state emits nothing, so downstream keeps the last DTO it received.
         */
        override suspend fun emit(value: OpenTabsState) {
            val dto = when (value) {
                is OpenTabsState.Success -> OpenTabsDto(
                    openTabs = value.openTabs.toDtoBills()
                )

                else -> null
            }

            dto?.let {
                collector.emit(it)
            }
        }
    }
}
