/*
 * Streams a file from a url into a local path and emits progress to a flow collector. It emits
 * Loading, opens the destination, then, inside a prepared GET, copies the response body chunk by
 * chunk and emits a percentage of Content-Length after each chunk. A non-OK status, a missing
 * length or a size mismatch throws, so the function exits by exception after the file is closed
 * and no final success is emitted. Only a complete download whose size has been checked ends with
 * SuccessProgress.
 */
package app.files.download

import app.status.PaymentError
import app.progress.ProgressState
import app.status.LoadState
import io.ktor.client.call.body
import io.ktor.client.request.prepareGet
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentLength
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.io.asOutputStream
import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import kotlinx.io.readByteArray
import logging.LogEvent

internal suspend fun FlowCollector<LoadState<ProgressState, PaymentError.RemoteError>>.downloadFileWithProgressCoroutine(
    repository: FilesRemoteDataSourceImpl,
    destination: Path,
    url: String
) {
    repository.getLogSink().invoke {
        LogEvent.MessageEvent.WarningMessageEvent("Downloading file from $url to $destination.")
    }

    emit(LoadState.Loading)
    // The file is opened before the try with append off, so any existing content is truncated
    // before the request is made.
    @Suppress("BlockingMethodInNonBlockingContext")
    val outputSink = SystemFileSystem.sink(destination, append = false).buffered().asOutputStream()

    try {
        val client = repository.httpClient
        val statement = client.prepareGet(urlString = url)

        statement.execute { response ->
            check(response.status == HttpStatusCode.OK) {
                "Status code is not ${HttpStatusCode.OK}."
            }

            val whole = response.contentLength() ?: error("The total bytes are null.")
            val responseBody = response.body<ByteReadChannel>()
            var received = 0L

            // If the coroutine is cancelled, the loop ends early, and the size check below then
            // throws unless every byte had already arrived.
            while (coroutineContext.isActive && !responseBody.isClosedForRead) {
                val packet = responseBody.readRemaining(8192L)
                while (!packet.exhausted()) {
                    val bytes = packet.readByteArray()
                    outputSink.write(bytes)

                    received += bytes.size

                    val part = received
                    // A zero Content-Length fails at the first chunk, and an empty body never
                    // reaches this check. For example, 4096 of 16384 bytes gives 25.0.
                    require(whole != 0L) { "The whole value cannot be zero." }
                    val progressPercentage = part.toDouble() / whole * 100
                    emit(LoadState.Success(ProgressState.ProgressPercentage(percentage = progressPercentage)))
                }
            }

            outputSink.flush()
            // The stream is flushed first so the buffered bytes are on disk before the file size
            // is read and compared with Content-Length.
            val written = SystemFileSystem.metadataOrNull(destination)?.size
                ?: error("The downloaded size is null.")
            check(written == whole) {
                "The downloaded size $written does not match the expected size $whole."
            }
        }
    } finally {
        // Always close the file, also when the download failed.
        outputSink.flush()
        outputSink.close()
    }

    repository.getLogSink().invoke {
        LogEvent.MessageEvent.WarningMessageEvent("File downloaded successfully to $destination.")
    }
    emit(LoadState.Success(ProgressState.SuccessProgress))
}
