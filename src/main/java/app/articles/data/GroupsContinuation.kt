package app.articles.data

import quarenex.model.QuareNexDto
import app.flow.collectSuccess
import app.status.LoadState
import app.status.PaymentError
import devicerequest.DeviceDataRequestDto
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import server.codelists.quarenex.QuareNexEmitter

internal class GroupsContinuation(private val repository: ArticlesRepositoryImpl) {
    /**
     * Same shape as the group types request, but sent to getgroups. Both requests read
     * quareNexTimestamp, so changing that value affects both of them. The replies reach the
     * caller through QuareNexEmitter via collector::emit.
     */
    suspend operator fun invoke(collector: FlowCollector<LoadState<QuareNexDto, PaymentError>>) =
        repository.barcodeStore.serialNumberFlow.collectSuccess(collector) { id ->
            val request = DeviceDataRequestDto(
                deviceType = "DemoClient",
                serialNumber = id,
                timestamp = repository.syncStatus.quareNexTimestamp.first()
            )
            repository.textSearchStore.request.blindPost({ it.setBody(request) }, "articles/v2.0/getgroups")
                .collect(QuareNexEmitter(collector::emit))
        }
}
