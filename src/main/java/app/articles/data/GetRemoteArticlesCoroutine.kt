/*
 * Builds a cold flow that takes a serial number from the barcode store, posts a device data
 * request carrying the stored articles timestamp to the items endpoint, and re-emits the response
 * as load states.
 */
package app.articles.data

import app.articles.dto.ArticlesDto
import app.articles.remote.ArticlesResultCollector
import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import devicerequest.DeviceDataRequestDto
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

internal fun ArticlesRepositoryImpl.getRemoteArticles(): Flow<LoadState<ArticlesDto, PaymentError>> = flow {
    // Captured so the nested block emits into this flow whatever its own receiver is.
    val collector = this
    barcodeStore.serialNumberFlow.collectSuccess(collector) { serialNumber ->
        val source = priceStore
        // The timestamp is read once per request with first(), so it is the value stored when the
        // request is built.
        val request = DeviceDataRequestDto(
            deviceType = "DemoClient",
            serialNumber = serialNumber,
            timestamp = syncStatus.articlesTimestamp.first()
        )
        source.api
            .blindPost({ it.setBody(request) }, "articles/v2.0/getitems")
            .collect(ArticlesResultCollector(collector::emit))
    }
}
