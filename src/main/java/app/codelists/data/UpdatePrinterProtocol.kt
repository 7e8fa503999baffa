/*
 * Stores the value of the given protocol in the printer row with the given id, on the data
 * source's dispatcher.
 */
package app.codelists.data

import app.printer2.Printer
import kotlinx.coroutines.withContext

suspend fun CodeListsLocalDataSource.updatePrinterProtocol(
    protocol: Printer.Protocol,
    printerId: Long
) {
    withContext(dispatcher) {
        database.printerQueries.updateProtocol(
            protocol = protocol.value,
            id = printerId
        )
    }
}
