/*
 * Looks up a remote file's size in bytes by emitting Loading, sending a GET and emitting the
 * Content-Length header as a Success. A non-OK status or an absent or non-numeric header throws
 * instead of emitting.
 */
package app.files.download

import app.status.PaymentError
import app.status.LoadState
import io.ktor.client.request.prepareGet
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.flow.FlowCollector
import logging.LogEvent

internal suspend fun FlowCollector<LoadState<Long, PaymentError.RemoteError>>.getBytesFileSizeCoroutine(
    repository: FilesRemoteDataSourceImpl,
    url: String
) {
    repository.getLogSink().invoke {
        LogEvent.MessageEvent.WarningMessageEvent("Getting file size from $url.")
    }

    emit(LoadState.Loading)

    val client = repository.httpClient
    val statement = client.prepareGet(urlString = url)
    statement.execute { response ->
        check(response.status == HttpStatusCode.OK) {
            "Status code is not ${HttpStatusCode.OK}."
        }

        // toLongOrNull turns a non-numeric header into null, so it fails the same way as a missing
        // one.
        val whole = response.headers[HttpHeaders.ContentLength]?.toLongOrNull()
            ?: error("Content-Length header is missing.")

        repository.getLogSink().invoke {
            LogEvent.MessageEvent.WarningMessageEvent("File size from $url is $whole bytes.")
        }
        emit(LoadState.Success(whole))
    }
}
