package app.articles.data

import app.articles.dto.ArticlesDto
import app.articles.remote.ArticlesResultCollector
import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import devicerequest.DeviceDataRequestDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Requests the articles for the device serial number, sending the stored articles timestamp along
 * with it.
 */
internal fun ArticlesRepositoryImpl.getRemoteArticles(): Flow<LoadState<ArticlesDto, PaymentError>> = flow {
    val collector = this
    collectSuccess(
        barcodeStore.serialNumber,
        collector,
    ) { serialNumber ->
        val source = itemSource
        val request = DeviceDataRequestDto(
            type = appConfig.clientType,
            barcode = serialNumber,
            timestamp = syncStatus.articlesTimestamp.first()
        )
        source.api
            .request({ service -> service.getItems(request) }, "articles/v2.0/getitems")
            .collect(ArticlesResultCollector(collector::emit))
    }
}
