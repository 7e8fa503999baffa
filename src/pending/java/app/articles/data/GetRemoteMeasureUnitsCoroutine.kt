package app.articles.data

import app.flow.collectSuccess
import app.measureunits.MeasureUnitsHolder
import app.measureunits.remote.MeasureUnitsResultCollector
import app.status.LoadState
import app.status.PaymentError
import devicerequest.DeviceDataRequestDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Same request shape as the articles call, but sent through priceStore with the measure units
 * timestamp.
 */
internal fun ArticlesRepositoryImpl.getRemoteMeasureUnits(): Flow<LoadState<MeasureUnitsHolder, PaymentError>> = flow {
    val collector = this
    collectSuccess(
        barcodeStore.serialNumber,
        collector,
    ) { serialNumber ->
        val source = priceStore
        val request = DeviceDataRequestDto(
            type = appConfig.clientType,
            barcode = serialNumber,
            timestamp = syncStatus.measureUnitsTimestamp.first()
        )
        source.api
            .request({ service -> service.getMeasureUnits(request) }, "articles/v2.0/getmeasureunits")
            .collect(MeasureUnitsResultCollector(collector::emit))
    }
}
