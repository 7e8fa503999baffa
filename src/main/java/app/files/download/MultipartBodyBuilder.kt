/*
 * Acts as a request configuration block that sets a multipart form body on a Ktor request, passing
 * the same four values to UploadFormBuilder to fill the form's fields.
 */
package app.files.download

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.setBody
import io.ktor.utils.io.ByteReadChannel
import uploadfile.UploadFileData

class MultipartBodyBuilder(
    val device: UploadFileData,
    val length: Long,
    val content: ByteReadChannel,
    val fileName: String,
) : (HttpRequestBuilder) -> Unit {
    override fun invoke(request: HttpRequestBuilder) {
        request.setBody(MultiPartFormDataContent(formData(UploadFormBuilder(device, length, content, fileName))))
    }
}
