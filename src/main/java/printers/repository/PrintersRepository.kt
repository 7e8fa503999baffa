/*
 * Exposes stored printers as a flow of domain printers and refreshes them from the remote API. The
 * printers flow runs the stored query through the active filter and then the mapper, on the given
 * dispatcher. Synchronization takes serial numbers through collectSuccess, posts a device request
 * for each, saves the response on the settings' dispatcher and then emits success. Address and
 * protocol updates write directly to the settings.
 */
package printers.repository

import app.codelists.data.CodeListsLocalDataSource
import app.codelists.data.updatePrinterIpAndPort
import app.codelists.data.updatePrinterProtocol
import app.codelists.data.updatePrinters
import app.flow.ResultCollector
import app.flow.collectSuccess
import app.printer2.Printer
import app.serialnumber.SerialNumberRepositoryImpl
import app.status.LoadState
import app.status.PaymentError
import app.util.ProjectConfig
import devicerequest.DeviceDataRequestDto
import kiosk.cash.ActionRunner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import printers.PrintersCollector
import printers.PrintersRemoteSource

class PrintersRepository(
    dispatcher: CoroutineDispatcher,
    private val api: PrintersRemoteSource,
    private val scope: SerialNumberRepositoryImpl,
    private val settings: CodeListsLocalDataSource,
    projectConfig: ProjectConfig
) {

    /**
     * Each collection builds a new filter-and-map chain over the stored query, and the mapper
     * emits into this flow's collector, so lists arrive in the source's order.
     */
    val printers: Flow<List<Printer>> =
        flow { PrinterListFlow(settings.printersQuery).collect(PrinterMapper(this)) }.flowOn(dispatcher)

    fun synchronize(): Flow<LoadState<Unit, PaymentError>> = flow {

        scope.serialNumberFlow.collectSuccess(this) { serialNumber ->

            val printersRequestData = DeviceDataRequestDto(
                deviceType = "DemoTerminal",
                serialNumber = serialNumber
            )

            api.client.blindPost(
                ActionRunner(2, printersRequestData),
                "codeLists/v1.0/getPrinters"
            ).collect(
                PrintersCollector(
                    ResultCollector(this) { printersResponseDto ->
                        withContext(settings.dispatcher) {
                            // The store finishes before Success is emitted, so a collector that
                            // sees Success can read the updated printers.
                            settings.updatePrinters(printersResponseDto)
                        }

                        emit(LoadState.Success(Unit))
                    }
                )
            )

        }
    }

    /**
     * Stores [ipAddress] as the address of printer [printerId] (the settings' printer editor); the
     * printer keeps its stored port.
     */
    suspend fun updatePrinterAddress(ipAddress: String, printerId: Printer.PrinterId) {
        // Takes one snapshot of the active printers; if the id is missing or inactive, the port is
        // null and is passed on as null.
        val port = printers.first().firstOrNull { it.printerId == printerId }?.port
        settings.updatePrinterIpAndPort(ipAddress, port, printerId.value)
    }

    /** Stores the [protocol] that the order printer [printerId] speaks. */
    suspend fun setPrinterProtocol(printerId: Printer.PrinterId, protocol: Printer.Protocol) {
        settings.updatePrinterProtocol(protocol, printerId.value)
    }
}
