package app.articles.data

import app.articlegroup.ArticleGroupTypesDto
import app.articles2.ArticleGroupTypesCollector
import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import customers.ContactsLambda
import devicerequest.DeviceDataRequestDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class GroupTypesContinuation(private val repository: ArticlesRepositoryImpl) {
    /**
     * Posts one getgrouptypes request for each serial number that collectSuccess passes in.
     * first() is called inside the block, so each request sends the timestamp read at that moment.
     * The replies reach the caller through ArticleGroupTypesCollector.
     */
    suspend operator fun invoke(collector: FlowCollector<LoadState<ArticleGroupTypesDto, PaymentError?>>) =
        repository.barcodeStore.serialNumberFlow.collectSuccess(collector) { id ->
            repository.eanStore.httpClient.blindPost(
                eventArguments = ContactsLambda(
                    arguments = DeviceDataRequestDto(
                        deviceType = "DemoClient",
                        serialNumber = id,
                        timestamp = repository.syncStatus.quareNexTimestamp.first()
                    ),
                    key = 2
                ),
                serviceEndpoint = "articles/v2.0/getgrouptypes"
            ).collect(ArticleGroupTypesCollector(collector::emit))
        }
}
