/*
 * Sends a command batch to a TCP/IP device and emits Loading, then Success with the parsed state;
 * errors are thrown to the enclosing flow. Under the dependencies' lock it opens a connection, and
 * for each command it writes the frame and reads the reply before moving on to the next.
 */
package app.nativeprotocol.client

import app.fiscal.model.FtDaldenorState
import app.status.LoadState
import app.status.PaymentError
import io.SOCKET_TIMEOUT
import io.TcpIpClientDependencies
import io.ktor.network.sockets.aSocket
import io.ktor.utils.io.writeFully
import io.readEncodedResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import logging.LogEvent
import nativeprotocol.client.NativeProtocolClientUtils
import nativeprotocol.client.NativeProtocolClientUtils.encodeFrame
import nativeprotocol.client.NativeProtocolClientUtils.handleCommandResponse
import nativeprotocol.client.NativeProtocolClientUtils.nativeProtocolLogger
import nativeprotocol.client.NativeProtocolClientUtils.throwOnErrorCode
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolResponseCode

internal class TcpSendCommandsContinuation(
  private val dependencies: TcpIpClientDependencies,
  private val hostname: String,
  private val port: Int,
  private val commands: Array<String>,
) {
    suspend operator fun invoke(scope: FlowCollector<LoadState<PaymentError>>) {
        scope.emit(LoadState.Loading)

        dependencies.logger.log { LogEvent.Message("SendCommands: hostname = [$hostname], port = [$port]") }
        dependencies.logger.log { LogEvent.Message("SendCommands: commands = [${commands.joinToString()}]") }

        val state = dependencies.lock.withLock {
            // This timeout bounds only the connect; its TimeoutCancellationException is what
            // ErrorMapper reports as a host connect timeout, while later socket operations are
            // bounded by SOCKET_TIMEOUT.
            val connection = withTimeout(NativeProtocolClientUtils.timeout) {
                aSocket(dependencies.selectorManager).tcp().connect(hostname, port) {
                    socketTimeout = SOCKET_TIMEOUT.inWholeMilliseconds
                }
            }

            // use closes the connection on both success and exceptions, before the lock is
            // released.
            connection.use {
                val input = connection.readEncodedResponseInput()
                val output = connection.readEncodedResponseOutput()

                // Commands are sent one by one until one of them yields a response.
                val result = commands.fold<String, String?>(
                    initial = null,
                    operation = { response, command ->
                        if (response != null) {
                            // Once a command yields a response, the remaining commands are skipped
                            // without being sent.
                            response
                        } else {
                            val frame = encodeFrame(command)

                            output.writeFully(frame)

                            val encodedResponse = input.readEncodedResponse()
                            handleCommandResponse(encodedResponse, commands, command)
                        }
                    })
                    ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value

                // When no command yields a response, or commands is empty, the ERROR_COMMUNICATION
                // code value is used as the result and checked here like any reply.
                result.throwOnErrorCode(false)

                FtDaldenorState.parse(result)
            }
        }

        nativeProtocolLogger.log { LogEvent.Message("Success response: $state") }

        scope.emit(LoadState.Success(state))
    }
}
