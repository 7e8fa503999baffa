package app.tables.sync

import app.codelists.data.TablesUpdate
import app.flow.ResultCollector
import app.flow.collectSuccess
import app.datasource.PostFunction
import devicerequest.DeviceDataRequestDto
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class TablesSynchronizeContinuation(private val repository: TablesRepositoryImpl) {
    /**
     * Requests the tables for the current serial number. Received tables are written on the data
     * source's dispatcher.
     */
    suspend fun synchronize(collector: FlowCollector<LoadState<Unit, PaymentError>>) = collectSuccess(
        source = repository.serialNumberRepository.serialNumberFlow,
        collector = collector,
    ) { serialNumber ->
        repository.api(
            PostFunction(
                value = DeviceDataRequestDto(
                    serialNumber = serialNumber,
                    deviceType = "SampleClient",
                ),
            ),
            "codeLists/v2.0/getRestaurantTablesCollection",
        ).collect(
            collector = ResultCollector(function = collector) { tables ->
                // Store the received tables before reporting success.
                withContext(repository.syncService.dispatcher) {
                    TablesUpdate(
                        dataSource = repository.syncService,
                        tables = tables,
                    )
                }
                // Kept outside withContext, because emitting from another context breaks Flow's
                // context rule. Not reached if storing the tables throws.
                collector.emit(value = LoadState.Success(Unit))
            },
        )
    }
}
