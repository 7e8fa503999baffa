/*
 * Runs one text types sync. When checkTimestamp is set, it first clears the stored timestamp. It
 * then waits for a serial number and posts a device request with the stored timestamp to the
 * gettexts endpoint. The response is written to the local source, then the new timestamp is saved
 * and Success is emitted. checkTimestamp therefore drives both the cleared timestamp and
 * replaceAll.
 */
package app.codelists

import app.api.ApiResponseCollector
import app.codelists.data.TextTypesUpdate
import devicerequest.DeviceDataRequestDto
import dto.TextTypesDto
import app.flow.ResultCollector
import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal class TextTypesSyncCoroutine(
    private val checkTimestamp: Boolean,
    private val syncContext: TextTypesSyncContext,
) {

    suspend operator fun invoke(collector: FlowCollector<LoadState<Unit, PaymentError>>) {
        // This runs before fetch reads the timestamp, so a forced run sends its request with the
        // cleared value.
        if (checkTimestamp) {
            // Set text types timestamp to null
            syncContext.keyValueStore.saveSetting("code_lists_text_types_timestamp", null)
        }

        // Each serial number passed by collectSuccess starts a fetch that reports into the same
        // collector.
        syncContext.dispatcher.serialNumberFlow.collectSuccess(collector) {
            fetch(it, collector)
        }
    }

    private suspend fun fetch(
        serialNumber: String,
        collector: FlowCollector<LoadState<Unit, PaymentError>>
    ) {
        // first() takes only the value stored now and does not follow later changes.
        val timestamp = syncContext.keyValueStore.textTypesTimestamp.first()

        val deviceDataRequest = DeviceDataRequestDto("SampleMobile", serialNumber, timestamp = timestamp)
        syncContext.api.blindPost({ it.setBody(deviceDataRequest) }, "codelists/v2.0/gettexts").collect(
            ApiResponseCollector(ResultCollector(collector) { store(it, collector) })
        )
    }

    private suspend fun store(
        response: TextTypesDto,
        collector: FlowCollector<LoadState<Unit, PaymentError>>
    ) {
        // The local writes run on the data source's own dispatcher, not on the collector's
        // context.
        withContext(syncContext.config.dispatcher) {
            TextTypesUpdate(
                localSource = syncContext.config,
                replaceAll = checkTimestamp,
                textTypes = response,
            ).update()
        }

        // This comes after the update returns, so if the write throws, the old timestamp stays for
        // the next run.
        syncContext.keyValueStore.saveSetting("code_lists_text_types_timestamp", response.newTimestamp)
        collector.emit(LoadState.Success(Unit))
    }
}
