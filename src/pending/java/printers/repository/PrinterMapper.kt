package printers.repository

import app.billing2.PrinterEntity
import app.printer2.Printer
import kotlinx.coroutines.flow.FlowCollector

class PrinterMapper(
    private val downstream: FlowCollector<List<Printer>>
) : FlowCollector<List<PrinterEntity>> {

    /**
     * Maps one to one, keeping list order and size. A null protocol stays null without calling
     * fromValue.
     */
    override suspend fun emit(value: List<PrinterEntity>) {
        downstream.emit(
            value.map { entity ->
                Printer(
                    printerId = entity.id,
                    printerNumber = entity.printerNumber,
                    name = entity.name,
                    protocol = entity.protocol?.let { Printer.Protocol.fromValue(it) },
                    ipAddress = entity.ipAddress,
                    port = entity.port
                )
            }
        )
    }
}
