/*
 * For each serial number that collectSuccess hands to its block, builds a device data request
 * stamped with the current quareNexTimestamp and posts it to the group types endpoint.
 * ArticleGroupTypesCollector turns each reply into load states and passes them to the caller's
 * collector.
 */
package app.articles.data

import app.articlegroup.ArticleGroupTypesDto
import app.articles2.ArticleGroupTypesCollector
import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import devicerequest.DeviceDataRequestDto
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class GroupTypesContinuation(private val repository: ArticlesRepositoryImpl) {
    suspend operator fun invoke(collector: FlowCollector<LoadState<ArticleGroupTypesDto, PaymentError>>) =
        repository.barcodeStore.serialNumberFlow.collectSuccess(collector) { id ->
            val request = DeviceDataRequestDto(
                deviceType = "DemoClient",
                serialNumber = id,
                timestamp = repository.syncStatus.quareNexTimestamp.first()
            )
            // This request goes through eanStore's httpClient, while the groups and types requests
            // use textSearchStore and articleStore.
            repository.eanStore.httpClient.blindPost({ it.setBody(request) }, "articles/v2.0/getgrouptypes")
                .collect(ArticleGroupTypesCollector(collector::emit))
        }
}
