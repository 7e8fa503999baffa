package printers.repository

import app.billing2.PrinterEntity
import app.printer2.Printer
import kotlinx.coroutines.flow.FlowCollector

class PrinterMapper(
    private val downstream: FlowCollector<List<Printer>>
) : FlowCollector<List<PrinterEntity>> {

    /**
     * Maps one to one, keeping list order and size. A null protocol stays null without calling
     * Protocol.from.
     */
    override suspend fun emit(value: List<PrinterEntity>) {
        downstream.emit(
            value.map { entity ->
                Printer(
                    printerId = Printer.PrinterId(entity.id),
                    printerNumber = entity.printer_number,
                    name = entity.name,
                    protocol = entity.protocol?.let { Printer.Protocol.from(it) },
                    ipAddress = entity.ip_address,
                    port = entity.port
                )
            }
        )
    }
}
