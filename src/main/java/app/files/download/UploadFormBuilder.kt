/*
 * Fills a multipart form with three text fields describing the upload source and one binary file
 * part streamed from a channel.
 */
package app.files.download

import io.ktor.client.request.forms.ChannelProvider
import io.ktor.client.request.forms.FormBuilder
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.quote
import io.ktor.utils.io.ByteReadChannel
import uploadfile.UploadFileData

class UploadFormBuilder(
    val device: UploadFileData,
    val length: Long,
    val content: ByteReadChannel,
    val fileName: String
) : (FormBuilder) -> Unit {
    override fun invoke(builder: FormBuilder) {
        builder.append(
            key = "FileType",
            value = device.fileType.id
        )

        builder.append(
            key = "SerialNumber",
            value = device.serialNumber
        )

        // DeviceType is a fixed string and is not taken from device.
        builder.append(
            key = "DeviceType",
            value = "DemoClient"
        )

        // The part name is sent already quoted.
        builder.append(
            key = "File".quote(),
            value = ChannelProvider(
                size = length
            ) { content },
            headers = Headers.build {
                // The file name is quoted inside the Content-Disposition value, and this header
                // carries only the filename parameter.
                append(HttpHeaders.ContentDisposition, "filename=${fileName.quote()}")
            }
        )
    }
}
