package app.articles.data

import quarenex.model.QuareNexDto
import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import devicerequest.DeviceDataRequestDto
import initialization.InitializationCallback
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import server.codelists.quarenex.QuareNexEmitter

internal class GroupsContinuation(private val repository: ArticlesRepositoryImpl) {
    /**
     * Same shape as the group types request, but sent to getgroups. Both requests read
     * quareNexTimestamp, so changing that value affects both of them. The replies reach the
     * caller through QuareNexEmitter via collector::emit.
     */
    suspend operator fun invoke(collector: FlowCollector<LoadState<QuareNexDto, PaymentError?>>) =
        repository.barcodeStore.serialNumberFlow.collectSuccess(collector) { id ->
            repository.textSearchStore.request.blindPost(
                eventArguments = InitializationCallback(
                    arguments = DeviceDataRequestDto(
                        deviceType = "DemoClient",
                        serialNumber = id,
                        timestamp = repository.syncStatus.quareNexTimestamp.first()
                    ),
                    key = 2
                ),
                serviceEndpoint = "articles/v2.0/getgroups"
            ).collect(QuareNexEmitter(collector::emit))
        }
}
