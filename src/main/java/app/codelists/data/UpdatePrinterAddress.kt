/*
 * Writes a printer's address and port to the row with the given id, switching to the data source's
 * dispatcher first.
 */
package app.codelists.data

import kotlinx.coroutines.withContext

suspend fun CodeListsLocalDataSource.updatePrinterIpAndPort(
    address: String?,
    port: Int?,
    id: Long
) {
    withContext(dispatcher) {
        database.printerQueries
            .updatePrinterAddress(
                address,
                port,
                id
            )
    }
}
