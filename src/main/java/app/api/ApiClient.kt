/*
 * Sends POST requests through a shared Ktor client, running each one on the given I/O dispatcher
 * inside NetworkErrorMapper.withDispatcher and returning the executed response.
 */
package app.api

import auth.ApiKeyProvider
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineDispatcher
import app.net.NetworkErrorMapper

class ApiClient internal constructor(
    private val httpClient: HttpClient,
    private val ioCoroutineDispatcher: CoroutineDispatcher,
    private val session: ApiKeyProvider
) {

    fun blindPost(
        body: (requestBody: HttpRequestBuilder) -> Unit,
        url: String
    ) = NetworkErrorMapper.withDispatcher(ioCoroutineDispatcher) {

        val base64BuiltAuthenticationKey = "YOUR_API_KEY"

        val httpCall = HttpRequestBuilder()
            .apply {
                // The URL and ApiKey header are set before the caller's lambda runs, so that
                // lambda can still change them.
                url(url)
                headers { append("ApiKey", base64BuiltAuthenticationKey) }
            }
            .apply(body)
            .apply {
                // This is set after the caller's lambda, so the request stays a POST whatever that
                // lambda sets.
                method = HttpMethod.Post
            }
            .run { HttpStatement(this, httpClient) }

        val result = httpCall.execute()

        result
    }
}
