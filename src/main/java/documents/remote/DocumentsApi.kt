/*
 * Exposes the document endpoints as flows of LoadState, each built on ApiClient.blindPost with the
 * request DTO set as the body. Every call turns a successful raw HttpResponse into a decoded
 * result and passes Failure and Loading through. saveDocument wraps the source in
 * DocumentsSaveSource, searchExternal and getDocument collect through emitter classes inside a
 * flow builder, and the parked calls use map. searchExternal and getDocument do not call blindPost
 * until their flow is collected, while the other three call it as soon as they are invoked.
 */
package documents.remote

import app.api.ApiClient
import app.documents.model.GetDocumentRequestDto
import app.documents.model.GetDocumentResponseDto
import app.documents.model.SaveDocumentRequestDto
import app.documents.model.SearchExternalRequestDto
import app.documents.model.SearchExternalResponseDto
import app.status.LoadState
import distribution.DistributionDocumentDto
import distribution.GetDistributionDocumentsRequestDto
import distribution.UpdateDistributionDocumentsRequestDto
import io.ktor.client.call.body
import app.status.PaymentError
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class DocumentsApi(private val client: ApiClient) {
    /**
     * blindPost is called immediately, and DocumentsSaveSource decodes its states only when the
     * returned flow is collected.
     */
    fun saveDocument(request: SaveDocumentRequestDto): DocumentsSaveSource =
        DocumentsSaveSource(client.blindPost({ it.setBody(request) }, "/documents/v2.0/save"))

    /** External documents of a company since a date, decoded by SearchExternalEmitter. */
    @Suppress("UNCHECKED_CAST")
    fun searchExternal(request: SearchExternalRequestDto): Flow<LoadState<SearchExternalResponseDto, PaymentError.RemoteError>> =
        flow {
            // The builder's collector is cast to FlowCollector<Any?> so the generic emitter can
            // push into it. The declared element type holds only because the emitter emits a
            // Success with the decoded DTO, a Failure or Loading.
            client.blindPost({ it.setBody(request) }, "/documents/v1.0/searchexternal")
                .collect(SearchExternalEmitter(this as FlowCollector<Any?>))
        }

    /** One document by its UId, decoded by DocumentEmitter. */
    @Suppress("UNCHECKED_CAST")
    fun getDocument(request: GetDocumentRequestDto): Flow<LoadState<GetDocumentResponseDto, PaymentError.RemoteError>> =
        flow {
            // Collecting the flow again runs blindPost again, because the call sits inside the
            // flow builder.
            client.blindPost({ it.setBody(request) }, "/documents/v1.0/getdocument")
                .collect(DocumentEmitter(this as FlowCollector<Any?>))
        }

    /** The distribution documents parked for this device (and its designation) on the server. */
    fun getParked(request: GetDistributionDocumentsRequestDto): Flow<LoadState<List<DistributionDocumentDto>, PaymentError.RemoteError>> =
        client.blindPost({ it.setBody(request) }, "/documents/v1.0/getparked").map { state ->
            when (state) {
                is LoadState.Success -> LoadState.Success(state.data.body<List<DistributionDocumentDto>>())
                is LoadState.Failure -> state
                // With no else branch, the compiler accepts these three cases as all of LoadState,
                // and a Failure is returned as the same object.
                LoadState.Loading -> LoadState.Loading
            }
        }

    /** Sends the new status of distribution documents (downloaded, released, cancelled). */
    fun updateParkedStatus(request: UpdateDistributionDocumentsRequestDto): Flow<LoadState<Unit, PaymentError.RemoteError>> =
        client.blindPost({ it.setBody(request) }, "/documents/v1.0/updateparkedstatus").map { state ->
            when (state) {
                is LoadState.Success -> LoadState.Success(Unit)
                is LoadState.Failure -> state
                // Success drops the response body, so the caller learns only that the update
                // succeeded.
                LoadState.Loading -> LoadState.Loading
            }
        }
}
