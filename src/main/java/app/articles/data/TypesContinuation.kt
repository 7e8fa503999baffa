package app.articles.data

import articletypes.ArticleTypesDto
import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import codelist.remote.ArticleTypesFlowCollector
import devicerequest.DeviceDataRequestDto
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class TypesContinuation(private val repository: ArticlesRepositoryImpl) {
    /**
     * Unlike the two group requests, this one reads articleTypesTimestamp.
     * first() is called inside the block, so each serial number sends the value read at that
     * moment.
     */
    suspend operator fun invoke(collector: FlowCollector<LoadState<ArticleTypesDto, PaymentError>>) =
        repository.barcodeStore.serialNumberFlow.collectSuccess(collector) { id ->
            val request = DeviceDataRequestDto(
                deviceType = "DemoClient",
                serialNumber = id,
                timestamp = repository.syncStatus.articleTypesTimestamp.first()
            )
            repository.articleStore.client.blindPost({ it.setBody(request) }, "articles/v2.0/gettypes")
                .collect(ArticleTypesFlowCollector(collector::emit))
        }
}
