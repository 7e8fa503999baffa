package documents.remote

import app.api.ApiClient
import app.documents.model.SaveDocumentRequestDto
import app.request.RequestBodyLambda

class DocumentsApi(private val client: ApiClient) {
    /**
     * Callers receive decoded SaveDocumentResponseDto states instead of raw responses.
     */
    fun saveDocument(request: SaveDocumentRequestDto): DocumentsSaveSource =
        DocumentsSaveSource(client.blindPost(RequestBodyLambda(2, request), "/documents/v2.0/save"))
}
