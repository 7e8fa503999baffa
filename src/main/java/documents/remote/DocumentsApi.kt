package documents.remote

import app.api.ApiClient
import app.documents.model.SaveDocumentRequestDto
import io.ktor.client.request.setBody

class DocumentsApi(private val client: ApiClient) {
    /**
     * Callers receive decoded SaveDocumentResponseDto states instead of raw responses.
     */
    fun saveDocument(request: SaveDocumentRequestDto): DocumentsSaveSource =
        DocumentsSaveSource(client.blindPost({ it.setBody(request) }, "/documents/v2.0/save"))
}
