/*
 * Issues GET requests through a shared Ktor client, wrapping each call in
 * NetworkErrorMapper.withDispatcher on the I/O dispatcher. The caller's lambda fills in the
 * request after the URL is set and before the method is fixed.
 */
package app.api

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineDispatcher
import app.net.NetworkErrorMapper

class AppOperationApiClient internal constructor(
    private val httpClient: HttpClient,
    private val ioDispatcher: CoroutineDispatcher
) {

    fun blindGet(
        url: String,
        body: (requestBody: HttpRequestBuilder) -> Unit
    ) = NetworkErrorMapper.withDispatcher(ioDispatcher) {
        HttpRequestBuilder()
            .apply {
                url(url)
            }
            .apply(body)
            .apply {
                // This is applied last, so the caller's lambda cannot switch the request to
                // another method.
                method = HttpMethod.Get
            }
            .run { HttpStatement(this, httpClient) }
            .execute()
    }
}
