/*
 * Synchronizes restaurant tables from the server into local storage and reports the outcome as
 * load states. For each serial number that collectSuccess hands over, it posts a device data
 * request to the tables endpoint. It turns a successful HTTP response into a tables DTO, stores it
 * with TablesUpdate on the data source's dispatcher, and then emits success. TablesCollector
 * forwards loading and failure states unchanged.
 */
package app.tables.sync

import app.codelists.data.TablesUpdate
import app.flow.ResultCollector
import app.flow.collectSuccess
import devicerequest.DeviceDataRequestDto
import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kiosk.cash.ActionRunner
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import tables3.TablesDto

class TablesSynchronizeContinuation(private val repository: TablesRepositoryImpl) {
    suspend fun synchronize(collector: FlowCollector<LoadState<Unit, PaymentError>>) =
        repository.serialNumberRepository.serialNumberFlow.collectSuccess(collector) { serialNumber ->
            repository.api.blindPost(
                ActionRunner(
                    2,
                    DeviceDataRequestDto(
                        serialNumber = serialNumber,
                        deviceType = "SampleClient",
                    ),
                ),
                "codeLists/v2.0/getRestaurantTablesCollection",
            ).collect(
                TablesCollector(
                    ResultCollector<Unit, PaymentError, TablesDto>(collector) { tables ->
                        // Store the received tables before reporting success.
                        withContext(repository.syncService.dispatcher) {
                            // withContext suspends until the update finishes, so success is
                            // emitted only after the tables are stored.
                            TablesUpdate(repository.syncService, tables).update()
                        }
                        // Success goes straight to the caller's collector and carries Unit rather
                        // than the tables.
                        collector.emit(LoadState.Success(Unit))
                    },
                ),
            )
        }

    /** Reads the tables from a successful response's body; failures and loading pass through. */
    private class TablesCollector<T>(
        private val delegate: FlowCollector<LoadState<TablesDto, PaymentError>>,
    ) : FlowCollector<T> {
        /**
         * The value is cast to LoadState without a type check, and a success's data is cast to
         * HttpResponse; reading the body can throw if deserializing it as TablesDto fails.
         */
        override suspend fun emit(value: T) {
            delegate.emit(
                when (val response = value as LoadState<*, *>) {
                    is LoadState.Success -> LoadState.Success((response.data as HttpResponse).call.body<TablesDto>())
                    is LoadState.Failure -> LoadState.Failure(response.type)
                    // Loading is a single object, so it is matched by equality and passed through
                    // as it is.
                    LoadState.Loading -> LoadState.Loading
                }
            )
        }
    }
}
