/*
 * Synchronises the printer table with a downloaded printer list while keeping the protocol, IP
 * address and port already set on this device. The current printers are read once from
 * printersQuery before a transaction is opened. Inside that one transaction, every printer is
 * marked inactive, and then each active downloaded printer is inserted, merged with its cached
 * connection settings when the id matches.
 */
package app.codelists.data

import app.billing2.PrinterEntity
import app.printers.PrintersDto
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

suspend fun CodeListsLocalDataSource.updatePrinters(printers: PrintersDto) {
    withContext(dispatcher) {
        // The cache is read before the transaction, so it holds the connection settings as they
        // stood before the update. A missing list becomes empty, and then no printer inherits any
        // settings.
        val cache = printersQuery.first().orEmpty()
        database.transaction {
            val printerQueries = database.printerQueries.apply {
                // Every row is deactivated first, and only active downloaded printers are written
                // back below, so a printer that is missing from the download or sent as inactive
                // is not reactivated here.
                deactivatePrinters()
            }
            printers.printers.forEach { printer ->
                if (!printer.active) return@forEach
                val printerEntity = PrinterEntity(
                    id = printer.id.toLong(),
                    printer_number = printer.printerNumber,
                    name = printer.name,
                    usage_modes = printer.usageModes,
                    active = printer.active,
                )
                // Keep the locally configured connection settings of printers that are already known
                val entityWithCache = cache.find {
                    it.id == printerEntity.id
                }?.let { printerOnCache ->
                    printerEntity.copy(
                        protocol = printerOnCache.protocol,
                        ip_address = printerOnCache.ip_address,
                        port = printerOnCache.port
                    )
                } ?: printerEntity
                // Example: a downloaded printer with id 3 that is cached with port 9100 is written
                // with port 9100 and its cached protocol and address. A printer whose id is not in
                // the cache keeps the PrinterEntity values for these fields.
                printerQueries.insertPrinter(
                    id = entityWithCache.id,
                    printer_number = entityWithCache.printer_number,
                    name = entityWithCache.name,
                    usage_modes = entityWithCache.usage_modes,
                    protocol = entityWithCache.protocol,
                    ip_address = entityWithCache.ip_address,
                    port = entityWithCache.port,
                    active = entityWithCache.active,
                )
            }
        }
    }
}
