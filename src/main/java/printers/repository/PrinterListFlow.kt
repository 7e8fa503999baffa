/*
 * Filters each printer entity list from the source flow down to its active entries before passing
 * the list to the collector.
 */
package printers.repository

import app.billing2.PrinterEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PrinterListFlow(
    private val source: Flow<List<PrinterEntity>>
) : Flow<List<PrinterEntity>> {

    override suspend fun collect(collector: FlowCollector<List<PrinterEntity>>) {
        source.collect(ActivePrinterFilter(collector))
    }

    private inner class ActivePrinterFilter(
        private val downstream: FlowCollector<List<PrinterEntity>>
    ) : FlowCollector<List<PrinterEntity>> {

        override suspend fun emit(value: List<PrinterEntity>) {
            // A null active flag counts as inactive, and a list with no active entries is still
            // emitted, as an empty list.
            downstream.emit(value.filter { it.active == true })
        }
    }
}
