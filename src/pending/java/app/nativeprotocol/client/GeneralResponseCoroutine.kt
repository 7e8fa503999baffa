/*
 * Builds a cold flow that connects over TCP to one host and port, sends the commands in order on a
 * single socket, and emits Loading and then Success. Failures are not emitted here: they leave the
 * flow as exceptions, and SendCommandsCoroutine2 retries or maps them. The lock on tcp.scope is
 * held from before the connect until the socket is done, and the finally block releases it.
 */
package app.nativeprotocol.client

import app.status.LoadState
import io.SOCKET_TIMEOUT
import io.TcpIpClientDependencies
import io.ktor.network.sockets.InetSocketAddress
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.readResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeout
import logging.WarningMessageEvent
import sk.aldatra.kit.provider.nativeprotocol.client.data.model.NativeProtocolResponse
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolResponseCode

class GeneralResponseCoroutine(
    private val tcp: TcpIpClientDependencies,
    private val hostname: String,
    private val port: Int,
    private val commands: Array<String>
) {
    fun flow(): Flow<LoadState<*>> = flow {
        emit(LoadState.Loading)
        tcp.logger.log {
            WarningMessageEvent("SendCommands: hostname = [$hostname], port = [$port]")
        }
        tcp.logger.log {
            WarningMessageEvent("SendCommands: commands = [${commands.joinToString()}]")
        }
        tcp.scope.lock()
        val successResponse = try {
            // Only the connect is bounded by TIMEOUT. Running out throws
            // TimeoutCancellationException, which ErrorMapper maps to
            // PaymentBlockingError.Timeout.
            val socketResponse = withTimeout(TIMEOUT) {
                aSocket(tcp.selectorManager).tcp().connect(InetSocketAddress(hostname, port)) {
                    socketTimeout = SOCKET_TIMEOUT.inWholeMilliseconds
                }
            }

            socketResponse.use { socket ->
                val readChannel = socket.openReadChannel()
                val writeChannel = socket.openWriteChannel()

                // Commands are tried in order until one of them yields a response
                val commandResponse = commands.fold(initial = null) { previousResponse: String?, command ->
                    if (previousResponse != null) {
                        // Once a command has produced a non-null result, that result is carried
                        // through and later commands are not sent. For commands A, B and C, if A's
                        // handler returns null and B's returns a code, C is skipped.
                        previousResponse
                    } else {
                        val content = encodeFrame(command)
                        tcpSend(writeChannel, content)
                        val response = readResponse(readChannel)
                        handleCommandResponse(
                            returnCode = response,
                            commands = commands,
                            command = command
                        )
                    }
                } ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value
                // An empty commands array, or one where every handler returned null, arrives here
                // with ERROR_COMMUNICATION's value. Anything that throwOnErrorCode throws skips
                // the Success emission.
                commandResponse.throwOnErrorCode(throwOnPrintingWillContinue = false)
                NativeProtocolResponse.General
            }
        } finally {
            tcp.scope.unlock()
        }
        logger.log {
            WarningMessageEvent("Success response: $successResponse")
        }
        emit(LoadState.Success(data = successResponse))
    }
}
