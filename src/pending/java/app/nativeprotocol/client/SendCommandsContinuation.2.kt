package app.nativeprotocol.client

import app.bills.ui.toReadChannel
import app.bills.ui.toWriteChannel
import app.fiscal.model.FtScanOpen
import app.status.LoadState
import io.TcpIpClientDependencies
import io.readEncodedResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import nativeprotocol.client.NativeProtocolClientUtils
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolResponseCode

/**
 * Emits [LoadState.Loading], then, while holding the dependencies' lock, connects to [host]:[port]
 * within the connect timeout and sends the commands one by one until a response is accepted.
 * The accepted response (or the communication error code when none was accepted) is checked,
 * parsed into an [FtScanOpen] and, after the lock is released, emitted as [LoadState.Success].
 *
 * @receiver the [FlowCollector] that receives the emitted [LoadState] values.
 *
 * @param dependencies the [TcpIpClientDependencies] bundle whose synchronizer lock serializes calls.
 * @param host the host to contact.
 * @param port the TCP port to contact.
 * @param commands the native-protocol commands to send, in order.
 */
internal suspend fun FlowCollector<LoadState<FtScanOpen>>.sendCommands(
    dependencies: TcpIpClientDependencies,
    host: String,
    port: Int,
    commands: Array<String>
) {
    // Loading is emitted before the lock is taken, so a collector sees it even while another call
    // still holds the connection.
    emit(LoadState.Loading)
    dependencies.logger.post { HostPortLogMessage(host, port) }
    dependencies.logger.post { CommandsLogMessage(commands) }
    // The lock covers connecting, every send and read, and parsing. A second caller waits here,
    // and that wait is not bounded by the connect timeout.
    val result = dependencies.synchronizer.withLock {
        // Only connecting is bounded here. Expiry throws TimeoutCancellationException, which maps
        // to HostConnectTimeout rather than cancelling the flow.
        withTimeout(NativeProtocolClientUtils.connectTimeoutMillis) {
            dependencies.connectionFactory.connect(host, port)
        }.use { connection ->
            val readChannel = connection.toReadChannel()
            val writeChannel = connection.toWriteChannel()

            // Stops at the first command whose response is accepted.
            var finalResponse: String? = null
            // With an empty array, no command is sent and the communication error code is checked
            // instead.
            for (commandLine in commands) {
                writeChannel.writeFully(commandLine.encodeFrame())
                val response = readChannel.readEncodedResponse()
                // A null result means this response was not accepted, so the next command is tried
                // on the same connection.
                finalResponse = response.handleCommandResponse(commands, commandLine)
                if (finalResponse != null) break
            }

            (finalResponse ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value).let { responseText ->
                responseText.throwOnErrorCode(false)
                // Only the first line carries the status. A non-numeric value makes toShort throw
                // NumberFormatException, which maps to CommunicationError. An unmatched id becomes
                // UNKNOWN.
                val value = responseText.split('\n')[0]
                FtScanOpen(
                    status = FtScanOpen.ScanOpenStatus.values().firstOrNull { it.id == value.toShort() }
                        ?: FtScanOpen.ScanOpenStatus.UNKNOWN
                )
            }
        }
    }
    // Success is built and emitted after the lock is released, so a slow collector never holds up
    // other callers.
    val finalResult = LoadState.Success(result)
    NativeProtocolClientUtils.logger.post { SuccessLogMessage(finalResult) }
    emit(finalResult)
}
