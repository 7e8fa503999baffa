package app.articles.data

import articletypes.ArticleTypesDto
import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import callbacks.TypesCallback
import codelist.remote.ArticleTypesFlowCollector
import devicerequest.DeviceDataRequestDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class TypesContinuation(private val repository: ArticlesRepositoryImpl) {
    /**
     * Unlike the two group requests, this one reads articleTypesTimestamp and posts with key 1.
     * first() is called inside the block, so each serial number sends the value read at that
     * moment.
     */
    suspend operator fun invoke(collector: FlowCollector<LoadState<ArticleTypesDto, PaymentError?>>) =
        repository.barcodeStore.serialNumberFlow.collectSuccess(collector) { id ->
            repository.articleStore.client.blindPost(
                eventArguments = TypesCallback(
                    arguments = DeviceDataRequestDto(
                        deviceType = "DemoClient",
                        serialNumber = id,
                        timestamp = repository.syncStatus.articleTypesTimestamp.first()
                    ),
                    key = 1
                ),
                serviceEndpoint = "articles/v2.0/gettypes"
            ).collect(ArticleTypesFlowCollector(collector::emit))
        }
}
