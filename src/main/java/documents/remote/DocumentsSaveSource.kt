/*
 * Turns a flow of LoadState carrying a raw HttpResponse into one carrying SaveDocumentResponseDto
 * by implementing Flow directly. Each collect subscribes to the source once and routes every state
 * through a private SaveEmitter. SaveEmitter decodes successes and rebuilds Failure and Loading
 * for the typed downstream.
 */
package documents.remote

import app.documents.model.SaveDocumentResponseDto
import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DocumentsSaveSource(private val source: Flow<LoadState<HttpResponse, PaymentError.RemoteError>>) :
    Flow<LoadState<SaveDocumentResponseDto, PaymentError.RemoteError>> {

    override suspend fun collect(collector: FlowCollector<LoadState<SaveDocumentResponseDto, PaymentError.RemoteError>>) {
        // Collecting twice collects the source twice, and no decoded result is kept.
        source.collect(SaveEmitter(collector))
    }

    private class SaveEmitter(private val downstream: FlowCollector<LoadState<SaveDocumentResponseDto, PaymentError.RemoteError>>) : FlowCollector<LoadState<HttpResponse, PaymentError.RemoteError>> {
        override suspend fun emit(value: LoadState<HttpResponse, PaymentError.RemoteError>) {
            when (value) {
                is LoadState.Success -> {
                    // A body that fails to decode throws out of collect.
                    val dto = value.data.body<SaveDocumentResponseDto>()
                    downstream.emit(LoadState.Success(dto))
                }
                is LoadState.Failure -> downstream.emit(LoadState.Failure(value.type))
                LoadState.Loading -> downstream.emit(LoadState.Loading)
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
