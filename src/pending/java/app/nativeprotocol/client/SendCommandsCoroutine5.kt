/*
 * Sends a list of command strings to a native-protocol device over TCP/IP or USB serial and
 * reports the result as a flow of load states. The outer invoke reads the connection type,
 * hostname and port once from settings. It then hands a copy of the commands to the matching
 * private sender. Each sender emits Loading, sends the commands in order under its dependencies'
 * lock until one yields a final response, and parses that response into FrInfo. Both senders run
 * through makeNativeProtocolCall, which moves the work onto a dispatcher, retries some failures
 * and turns leftover errors into PaymentError failures.
 */
package app.nativeprotocol.client

import app.fiscal.model.FrInfo
import io.TcpIpClientDependencies
import app.nativeprotocol.client.wrapper.TcpIpSocketUtils
import io.UsbRs232ClientDependencies
import app.nativeprotocol.client.wrapper.UsbRs232Timeouts
import app.peripherals.usb.UsbSerialDeviceUtils
import app.status.AppError.PaymentError
import app.status.LoadState
import app.status.mapping.FailureMapper
import config.Setting
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.ktor.utils.io.writeFully
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import logging.LogEvent
import nativeprotocol.client.NativeProtocolClientUtils
import sk.aldatra.kit.provider.nativeprotocol.common.BlockingSituationException
import sk.aldatra.kit.provider.nativeprotocol.common.CannotBePerformedException
import sk.aldatra.kit.provider.nativeprotocol.common.CardPaymentDeniedException
import sk.aldatra.kit.provider.nativeprotocol.common.CardPaymentInProgressException
import sk.aldatra.kit.provider.nativeprotocol.common.CardPaymentNotFoundException
import sk.aldatra.kit.provider.nativeprotocol.common.CommandNotPermittedException
import sk.aldatra.kit.provider.nativeprotocol.common.NorroRelRequiredException
import sk.aldatra.kit.provider.nativeprotocol.common.LicenseIssueException
import sk.aldatra.kit.provider.nativeprotocol.common.NativeProtocolException
import sk.aldatra.kit.provider.nativeprotocol.common.OutOfPaperException
import sk.aldatra.kit.provider.nativeprotocol.common.SerialDeviceNotConnectedException
import sk.aldatra.kit.provider.nativeprotocol.common.UnsupportedEncodingCharsetException
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolConfig
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolMode
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolResponseCode
import sk.aldatra.kit.provider.peripherals.data.usb.UsbDeviceType

/**
 * Picks the transport from settings and delegates to it, so callers get the same flow type
 * whichever way the device is connected.
 */
class SendCommandsCoroutine5(
    private val client: ClientContext,
    private val commands: Array<String>,
) {

    /**
     * Returns a cold flow: nothing is read or sent until it is collected, and each collection
     * repeats the settings lookup and the whole send.
     */
    operator fun invoke(): Flow<LoadState<FrInfo, PaymentError>> = flow {
        val currentSettings = client.settings
        val tcpDeps = client.tcpSocket
        val usbDeps = client.usbConnection

        // combine emits only after all three setting flows have emitted once, and firstOrNull
        // keeps only that first combination, so later setting changes do not affect a running
        // call.
        val protocolConfig = combine(
            currentSettings.observeNativeProtocolConnectionType(),
            currentSettings.observeHostname(),
            currentSettings.observePort(),
        ) { connectionType, hostname, port ->
            when (connectionType) {
                // Only USB_ANDROID selects USB. Every other connection type falls through to
                // TCP/IP with the observed hostname and port.
                Setting.NativeProtocolConnection.Type.USB_ANDROID ->
                    NativeProtocolConfig(NativeProtocolMode.Usb)

                else -> NativeProtocolConfig(NativeProtocolMode.TcpIp(hostname, port))
            }
        }.firstOrNull()

        // protocolConfig is null when a setting flow completes before all three have produced a
        // value.
        if (protocolConfig == null) {
            emit(
                LoadState.Failure(
                    PaymentError.CommunicationError("Failed to get protocol config."),
                ),
            )
            // Ends the flow after this single failure, without a Loading state.
            return@flow
        }

        // Any mode other than TcpIp or Usb emits nothing, so the collector sees the flow complete
        // empty.
        when (val mode = protocolConfig.mode) {
            is NativeProtocolMode.TcpIp -> {
                // copyOf gives the sender its own array, so later writes to the caller's array
                // cannot change which commands are sent.
                emitAll(TcpIpSendCoroutine(tcpDeps, mode.hostname, mode.port, commands.copyOf())())
            }

            NativeProtocolMode.Usb -> {
                emitAll(UsbSendCoroutine(usbDeps, commands.copyOf())())
            }

            else -> Unit
        }
    }

    /**
     * Sends the commands over a fresh TCP connection that is opened and closed within one call.
     */
    private class TcpIpSendCoroutine(
        private val tcpSocket: TcpIpClientDependencies,
        private val hostname: String,
        private val port: Int,
        private val commandsCopy: Array<String>,
    ) {

        operator fun invoke(): Flow<LoadState<FrInfo, PaymentError>> =
            makeNativeProtocolCall(tcpSocket.dispatcher) {
                // Loading is emitted on every run of this block, so when a call is retried,
                // collectors see Loading again before the next outcome.
                emit(LoadState.Loading)
                tcpSocket.logger.log {
                    LogEvent.Debug.Message("SendCommands: hostname = [$hostname], port = [$port]")
                }
                tcpSocket.logger.log {
                    LogEvent.Debug.Message("SendCommands: commands = [${commandsCopy.joinToString()}]")
                }
                // The lock from the shared dependencies lets only one block using them talk to the
                // device at a time. withLock releases it even when the block throws.
                val frInfo = tcpSocket.semaphore.withLock {
                    // The timeout covers only opening the connection. On expiry it throws
                    // TimeoutCancellationException, which is retried like other non-protocol
                    // errors and then mapped to Cancelled.
                    withTimeout(NativeProtocolClientUtils.COMMAND_TIMEOUT) {
                        aSocket(tcpSocket.selectorManager).tcp().connect(hostname, port) {
                            socketTimeout = TcpIpSocketUtils.SOCKET_TIMEOUT.inWholeMilliseconds
                        }
                    }.use { connection ->
                        val input = connection.openReadChannel()
                        // With autoFlush on, each frame goes out as soon as it is written, before
                        // the loop blocks waiting for the reply.
                        val output = connection.openWriteChannel(autoFlush = true)
                        // null means no command has produced a final answer yet.
                        var response: String? = null
                        for (command in commandsCopy) {
                            val frame = NativeProtocolClientUtils.encodeFrame(command)
                            output.writeFully(frame)
                            // A non-null result from handleCommandResponse ends the loop, and a
                            // null result moves on to the next command. For commands [A, B, C], if
                            // A yields null and B yields a string, C is never sent.
                            response = NativeProtocolClientUtils.handleCommandResponse(
                                TcpIpSocketUtils.readResponse(input),
                                commandsCopy,
                                command,
                            )
                            if (response != null) break
                        }
                        // No command produced a final answer
                        val finalResponse = response ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value
                        // Checked before parsing so an error code surfaces as an exception instead
                        // of as FrInfo. Any NativeProtocolException thrown here is not retried.
                        NativeProtocolClientUtils.throwOnErrorResponse(finalResponse, false)
                        // Parsing happens inside use, so the connection is closed after the reply
                        // is parsed and before Success is emitted.
                        FrInfo.parse(finalResponse)
                    }
                }
                val success = LoadState.Success(frInfo)
                NativeProtocolClientUtils.logger.log {
                    LogEvent.Debug.Message("Success response: ${success.data}")
                }
                emit(success)
            }.onEach { result ->
                if (result is LoadState.Failure) {
                    tcpSocket.logger.log {
                        LogEvent.Debug.Message(
                            "SendCommands: failure = [$result], commands = [${commandsCopy.joinToString()}]",
                        )
                    }
                }
            }
    }

    /**
     * Sends the commands over a USB serial device found through the device manager. Unlike the TCP
     * path, it does not log failure states.
     */
    private class UsbSendCoroutine(
        private val device: UsbRs232ClientDependencies,
        private val commandsCopy: Array<String>,
    ) {

        operator fun invoke(): Flow<LoadState<FrInfo, PaymentError>> =
            makeNativeProtocolCall(device.dispatcher) {
                emit(LoadState.Loading)
                val frInfo = device.semaphore.withLock {
                    // The timeout bounds only the device lookup, not the command exchange that
                    // follows.
                    val serialDevice = withTimeout(NativeProtocolClientUtils.COMMAND_TIMEOUT) {
                        device.usbRs232DeviceManager.find(
                            deviceType = UsbDeviceType.MANAGER) ?: run {
                            device.logger.log {
                                LogEvent.Debug.Message("Serial device not connected.")
                            }
                            // Thrown inside the lock, so the lock is released before the exception
                            // reaches makeNativeProtocolCall, which maps it to
                            // SerialDeviceNotConnected.
                            throw SerialDeviceNotConnectedException
                        }
                    }
                    device.logger.log {
                        LogEvent.Debug.Message("SendCommands: commands = [${commandsCopy.joinToString()}]")
                    }
                    var response: String? = null
                    for (command in commandsCopy) {
                        val frame = NativeProtocolClientUtils.encodeFrame(command)
                        // Card terminal commands wait longer for the device's answer
                        val responseTimeout =
                            if (command == NativeProtocolCommand.FtClose.command ||
                                command == NativeProtocolCommand.FtCardStart.command
                            ) {
                                // FtClose and FtCardStart get the long response timeout. Every
                                // other command uses the regular one.
                                UsbRs232Timeouts.LONG_RESPONSE_TIMEOUT_MS
                            } else {
                                UsbRs232Timeouts.RESPONSE_TIMEOUT_MS
                            }
                        // Raw bytes are decoded as windows-1250 text before handling, whereas the
                        // TCP path gets its reply as text from readResponse.
                        val responseBytes = UsbSerialDeviceUtils.sendAndReceive(serialDevice, frame, responseTimeout)
                        response = NativeProtocolClientUtils.handleCommandResponse(
                            String(responseBytes, Charset.forName("windows-1250")),
                            commandsCopy,
                            command,
                        )
                        if (response != null) break
                    }
                    // No command produced a final answer
                    val finalResponse = response ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value
                    NativeProtocolClientUtils.throwOnErrorResponse(finalResponse, false)
                    FrInfo.parse(finalResponse)
                }
                val success = LoadState.Success(frInfo)
                NativeProtocolClientUtils.logger.log {
                    LogEvent.Debug.Message("Success response: ${success.data}")
                }
                emit(success)
            }
    }
}

/**
 * Runs [block] on [dispatcher], retries failed calls with a growing delay (up to three retries,
 * never for [NativeProtocolException]) and turns the remaining errors into failure states.
 */
private fun makeNativeProtocolCall(
    dispatcher: CoroutineContext,
    block: suspend FlowCollector<LoadState<FrInfo, PaymentError>>.() -> Unit,
): Flow<LoadState<FrInfo, PaymentError>> =
    flow(block)
        .flowOn(dispatcher)
        .retryWhen { cause, attempt ->
            if (cause is NativeProtocolException || attempt >= 3L) {
                // retryWhen sits after flowOn, so a retry collects the whole upstream again: block
                // reruns from the start, reconnecting and resending every command.
                false
            } else {
                // attempt starts at 0, so the waits are 1000, 2000 and 3000 ms. On attempt 3 the
                // predicate returns false, giving at most four runs and 6000 ms of waiting.
                val retryDelay = 1000L * (1L + attempt)
                NativeProtocolClientUtils.logger.log {
                    LogEvent.Debug.Message(
                        "Retrying failed native protocol call [${cause.message}], attempt: $attempt, retrying in $retryDelay ms...",
                    )
                }
                delay(retryDelay)
                true
            }
        }
        .catch { e ->
            NativeProtocolClientUtils.logger.log {
                LogEvent.Error.Message(e, "Error while making native protocol call.")
            }
            // Reached only once retrying stops. Each branch emits one failure state and the flow
            // then completes. Errors not listed go to FailureMapper.fromThrowable.
            when (e) {
                is CancellationException -> {
                    // Other cancellations are rethrown so that cancelling the collector still
                    // stops the flow, while an expired withTimeout becomes a Cancelled failure
                    // instead.
                    if (e !is TimeoutCancellationException) {
                        throw e
                    }
                    emit(LoadState.Failure(PaymentError.Cancelled))
                }

                is SocketTimeoutException -> emit(LoadState.Failure(PaymentError.Timeout))

                is IllegalStateException, is IllegalArgumentException ->
                    emit(LoadState.Failure(PaymentError.CommunicationError(e.message)))

                is OutOfPaperException ->
                    emit(LoadState.Failure(PaymentError.OutOfPaper(e.printingWillContinue)))

                is CardPaymentDeniedException -> emit(LoadState.Failure(PaymentError.CardPaymentDenied))

                is CardPaymentNotFoundException -> emit(LoadState.Failure(PaymentError.CardPaymentNotFound))

                is CardPaymentInProgressException -> emit(LoadState.Failure(PaymentError.CardPaymentInProgress))

                is BlockingSituationException -> emit(LoadState.Failure(PaymentError.Blocking))

                is CannotBePerformedException ->
                    emit(LoadState.Failure(PaymentError.CannotBePerformed(e.printingWillContinue)))

                is NorroRelRequiredException -> emit(LoadState.Failure(PaymentError.NorroRelRequired))

                is CommandNotPermittedException -> emit(LoadState.Failure(PaymentError.CommandNotPermitted))

                is LicenseIssueException -> emit(LoadState.Failure(PaymentError.LicenseIssue))

                is UnsupportedEncodingCharsetException ->
                    emit(LoadState.Failure(PaymentError.UnsupportedEncodingCharset(e.message)))

                is SerialDeviceNotConnectedException ->
                    emit(LoadState.Failure(PaymentError.SerialDeviceNotConnected))

                else -> emit(FailureMapper.fromThrowable(e))
            }
        }
