package app.files.download

import app.api.ApiClient
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineDispatcher
import logging.LogEvent
import logging.LogEventHandler

class FilesRemoteDataSourceImpl(
    private val context: ApiClient,
    internal val httpClient: HttpClient,
    private val logger: CoroutineDispatcher
) {
    /**
     * The log handler is created on the first getLogSink call and the same instance is reused
     * afterwards.
     */
    private val lazyLogSink: Lazy<(() -> LogEvent) -> Unit> = lazy {
        LogEventHandler(tag = "FilesRemoteDataSourceImpl")
    }

    internal fun getLogSink(): (() -> LogEvent) -> Unit = lazyLogSink.value
}
