package app.net

import app.status.LoadState
import app.status.PaymentError
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpCallValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.HttpStatusCode
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object NetworkErrorMapper {

    val clientLazy: Lazy<HttpClient> = lazy(DefaultClientHolder)

    /**
     * Converts throwable exceptions into meaningful payment error types for
     * better error handling in the payment flow
     *
     * @param e The throwable exception thrown
     * @return A failed load state carrying the matching remote error
     *
     * @throws CancellationException is rethrown to the caller
     */
    @Suppress("CognitiveComplexMethod")
    fun mapError(e: Throwable): LoadState.Failure<PaymentError.RemoteError> {
        if (e is CancellationException) {
            throw e
        }
        return when (e) {
            is ValidationException -> {
                LoadState.Failure(
                    PaymentError.RemoteError.NoContent
                )}
            is ClientRequestException -> {
                val response = e.response
                when (response.status) {
                    HttpStatusCode.BadRequest -> {
                        LoadState.Failure(
                            PaymentError.RemoteError.BadRequest
                        )}
                    HttpStatusCode.Unauthorized -> {
                        LoadState.Failure(
                            PaymentError.RemoteError.Unauthorized
                        )}
                    HttpStatusCode.NotFound -> {
                        LoadState.Failure(
                            PaymentError.RemoteError.NotFound
                        )}
                    HttpStatusCode.UnprocessableEntity -> {
                        LoadState.Failure(
                            PaymentError.RemoteError.GeneralRemoteError(e)
                        )}
                    else -> {
                        LoadState.Failure(
                            PaymentError.RemoteError.ClientRequest
                        )}
                }}
            is ServerResponseException -> {
                LoadState.Failure(
                    PaymentError.RemoteError.ServerResponse
                )}
            is SocketException -> {
                LoadState.Failure(
                    PaymentError.RemoteError.InternetPermissionDenied
                )}
            is UnknownHostException -> {
                LoadState.Failure(
                    PaymentError.RemoteError.NetworkUnavailable
                )}
            else -> {
                LoadState.Failure(
                    PaymentError.RemoteError.GeneralRemoteError(e)
                )}
        }}

    /**
     * Configures the HTTP client with custom features and settings.
     */
    object ClientConfigBlock : (HttpClientConfig<*>) -> Unit {

        override fun invoke(config: HttpClientConfig<*>) {
            config.install(HttpTimeout, TimeoutConfigBlock)
            config.install(Logging, LoggingConfigBlock)
            config.install(ContentNegotiation, ContentNegotiationBlock)
            config.install(BomSignatures.plugin)
            config.install(HttpCallValidator, ResponseValidatorBlock)
            config.expectSuccess = true
        }
    }

    /**
     * Builds the client held by [clientLazy].
     */
    object DefaultClientHolder : () -> HttpClient {

        override fun invoke(): HttpClient {
            return HttpClient(
                OkHttp,
                ClientConfigBlock
            )
        }
    }

    /**
     * Creates an HTTP client on the given engine, or on the default engine when none is given.
     */
    fun create(engine: HttpClientEngine?): HttpClient {
        val block = ClientConfigBlock
        return if (engine != null) {
            HttpClient(engine, block)
        } else {
            HttpClient(
                OkHttp,
                block
            )
        }
    }

    /**
     * Creates a flow that runs the request [block] on the given dispatcher and emits its result as
     * a success, or the remote error that [mapError] gives for what it throws.
     */
    fun <T> withDispatcher(
        ioCoroutineDispatcher: CoroutineDispatcher,
        block: suspend () -> T,
    ): Flow<LoadState<T, PaymentError.RemoteError>> {
        val producer = ClientFlowProducer(
            block
        )
        val baseFlow = flow { producer(this) }
        val flowWithDispatcher = baseFlow.flowOn(
            ioCoroutineDispatcher
        )
        val errorHandler = FlowErrorHandler<T>()
        return flowWithDispatcher.catch { errorHandler(this, it) }
    }

    /**
     * Emits the result of the request block as a success.
     */
    class ClientFlowProducer<T>(
        private val block: suspend () -> T,
    ) : suspend (FlowCollector<LoadState<T, PaymentError.RemoteError>>) -> Unit {

        override suspend fun invoke(collector: FlowCollector<LoadState<T, PaymentError.RemoteError>>) {
            collector.emit(LoadState.Success(block()))
        }
    }

    /**
     * Emits the remote error that a failed request maps to.
     */
    class FlowErrorHandler<T> :
        suspend (FlowCollector<LoadState<T, PaymentError.RemoteError>>, Throwable) -> Unit {

        override suspend fun invoke(collector: FlowCollector<LoadState<T, PaymentError.RemoteError>>, e: Throwable) {
            collector.emit(mapError(e))
        }
    }
}
