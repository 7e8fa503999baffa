/*
 * Fetches measure units by taking a serial number from the barcode store, posting a device data
 * request with the stored measure units timestamp, and handing the response flow to a measure
 * units collector that emits into this flow.
 */
package app.articles.data

import app.flow.collectSuccess
import app.measureunits.MeasureUnitsFlowCollector
import app.measureunits.model.MeasureUnitsDto
import app.status.LoadState
import app.status.PaymentError
import devicerequest.DeviceDataRequestDto
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Same request shape as the articles call, but sent through the measure units source with the
 * measure units timestamp.
 */
internal fun ArticlesRepositoryImpl.getRemoteMeasureUnits(): Flow<LoadState<MeasureUnitsDto, PaymentError>> = flow {
    val collector = this
    barcodeStore.serialNumberFlow.collectSuccess(collector) { serialNumber ->
        val source = searchStore
        val request = DeviceDataRequestDto(
            deviceType = "DemoClient",
            serialNumber = serialNumber,
            timestamp = syncStatus.measureUnitsTimestamp.first()
        )
        // The suppression covers casting this typed collector to an untyped one, which the generic
        // measure units collector takes as its target.
        @Suppress("UNCHECKED_CAST")
        source.dataSource
            .blindPost({ it.setBody(request) }, "articles/v2.0/getmeasureunits")
            .collect(MeasureUnitsFlowCollector<MeasureUnitsDto>(collector as FlowCollector<Any?>))
    }
}
