package app.net

import I7.A_2
import S.P1_2
import app.status.LoadState
import app.status.PaymentError
import ha.h0_2
import ha.u_2
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import x7.S_2
import x7.a0_2
import x7.v_2

object NetworkErrorMapper {

    val clientLazy: Lazy<r7.e_2> = lazy(DefaultClientHolder)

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
            is x7.e_2 -> {
                val response = e.a
                when (response.i()) {
                    A_2.H -> {
                        LoadState.Failure(
                            PaymentError.RemoteError.BadRequest
                        )}
                    A_2.L -> {
                        LoadState.Failure(
                            PaymentError.RemoteError.Unauthorized
                        )}
                    A_2.M -> {
                        LoadState.Failure(
                            PaymentError.RemoteError.NotFound
                        )}
                    A_2.X -> {
                        LoadState.Failure(
                            PaymentError.RemoteError.GeneralRemoteError(e)
                        )}
                    else -> {
                        LoadState.Failure(
                            PaymentError.RemoteError.ClientRequest
                        )}
                }}
            is a0_2 -> {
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
    object ClientConfigBlock : (r7.g_2<*>) -> Unit {

        override fun invoke(config: r7.g_2<*>) {
            config.a(S_2.d, TimeoutConfigBlock)
            config.a(A7.k_2.e, LoggingConfigBlock)
            config.a(z7.a_2.c, ContentNegotiationBlock)
            config.a(BomSignatures.plugin, r7.h_2.b)
            config.a(v_2.d, ResponseValidatorBlock)
            config.g = true
        }
    }

    /**
     * Builds the client held by [clientLazy].
     */
    object DefaultClientHolder : () -> r7.e_2 {

        override fun invoke(): r7.e_2 {
            return r7.l_2.a(
                r7.k_2.b,
                ClientEngineConfig
            )
        }
    }

    /**
     * Creates an HTTP client on the given engine, or on the default engine when none is given.
     */
    fun create(engine: u7.b_2?): r7.e_2 {
        val block = ClientConfigBlock
        return if (engine != null) {
            val config = r7.g_2<Any>()
            block(config)
            r7.e_2(engine, config, false)
        } else {
            r7.l_2.a(
                r7.k_2.b,
                block
            )
        }
    }

    /**
     * Creates a flow that builds a configured HTTP client on the given dispatcher.
     */
    fun withDispatcher(
        ioCoroutineDispatcher: ea.A_2,
        block: (r7.g_2<*>) -> Unit,
    ): u_2<r7.e_2> {
        val baseFlow = h0_2(
            ClientFlowProducer(
                block,
                null
            ))
        val flowWithDispatcher = P1_2.w(
            baseFlow,
            ioCoroutineDispatcher
        )
        return u_2(
            flowWithDispatcher,
            FlowErrorHandler(3, null)
        )
    }
}
