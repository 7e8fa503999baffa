/*
 * Holds the HTTP client, dispatcher and api context that the download helpers read, plus a log
 * handler that is created on first use and then reused.
 */
package app.files.download

import app.api.ApiClient
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineDispatcher
import logging.LogEventHandler

class FilesRemoteDataSourceImpl(
    internal val context: ApiClient,
    internal val httpClient: HttpClient,
    internal val dispatcher: CoroutineDispatcher
) {
    private val lazyLogSink: Lazy<LogEventHandler> = lazy {
        LogEventHandler(tag = "FilesRemoteDataSourceImpl")
    }

    internal fun getLogSink(): LogEventHandler = lazyLogSink.value
}
