/*
 * Sends encoded commands over a TCP socket and turns the first response into a scan result emitted
 * on the flow. Loading is emitted first, the socket is opened and used under the client's mutex,
 * and the success state is emitted only after the socket is closed and the lock released.
 */
package app.nativeprotocol.client

import app.bills.ui.toReadChannel
import app.bills.ui.toWriteChannel
import app.fiscal.model.FtScanResult
import app.status.LoadState
import app.status.PaymentError
import channel.writeBytes
import io.TcpIpClientDependencies
import io.readEncodedResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import nativeprotocol.client.connectTimeoutMillis
import nativeprotocol.client.encodeCommand
import nativeprotocol.client.logger
import nativeprotocol.client.parseResponse
import nativeprotocol.client.throwOnErrorCode
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolResponseCode

private suspend fun FlowCollector<LoadState<FtScanResult, PaymentError.PaymentBlockingError>>.sendCommandsCoroutine(
    client: TcpIpClientDependencies,
    hostname: String,
    port: Int,
    commands: Array<String>
) {
    emit(LoadState.Loading)
    client.logger.log { event(TcpIpSendCommandMessage, hostname, port) }
    client.logger.log { event(EncodedSendCommandMessage) { commands.joinToString() } }
    val scanResult = client.mutex.withLock {
        // The timeout covers only opening the socket; writing and reading are not bounded by it.
        withTimeout(connectTimeoutMillis) {
            client.openSocket(hostname, port)
        }.use { socket ->
            val readChannel = socket.toReadChannel()
            val writeChannel = socket.toWriteChannel()
            // Commands are sent one by one until the first one that yields a response
            val scanResponse = commands.firstNotNullOfOrNull { command ->
                writeChannel.writeBytes(encodeCommand(command))
                // A null from parsing moves on to the next command; if no command yields a
                // response, the communication error code is used.
                parseResponse(readChannel.readEncodedResponse(), commands, command)
            } ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value

            throwOnErrorCode(scanResponse, false)

            // The response must hold at least two lines: the first is parsed as a short status id
            // and matched against the known statuses, falling back to UNKNOWN, and the second
            // becomes the code.
            scanResponse.split('\n').let { components ->
                val id = components[0]
                FtScanResult(
                    status = FtScanResult.ScanResultStatus.values().firstOrNull { it.id == id.toShort() }
                        ?: FtScanResult.ScanResultStatus.UNKNOWN,
                    code = components[1],
                )
            }
        }
    }

    scanResult
        .let { LoadState.Success(it) }
        .also { decodedFtScanResult ->
            logger.log { event(SuccessMessage) { decodedFtScanResult } }
            emit(decodedFtScanResult)
        }
}
