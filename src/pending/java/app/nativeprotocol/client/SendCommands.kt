/*
 * Sends a list of native-protocol command strings to a device over TCP/IP or USB serial and
 * reports the outcome to a flow collector as LoadState values. SendCommands reads the configured
 * printer type, host and port once, then hands the commands to TcpIpSendCommands or
 * UsbSendCommands. Each transport builds a cold flow that emits Loading and holds the client's
 * mutex while it connects and sends the commands one at a time, reading one reply per command. It
 * stops at the first reply that handleCommandResponse turns into a code, passes that code to
 * throwOnErrorCode, then emits Success. Thrown errors go first through a retry predicate with
 * linear back-off, then through a mapper that turns each exception into a typed Failure.
 */
package app.nativeprotocol.client

import errormapping.toFailure
import io.ktor.network.sockets.InetSocketAddress
import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.ktor.utils.io.writeFully
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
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
import logging.LogEntry
import preferences.Preferences.PrinterType
import app.fiscal.model.FxRepFResponse
import result.AppError.NativeProtocolError
import app.status.LoadState
import serial.UsbSerialCommunicator
import settings.NativeProtocolSettings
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
import utils.CONNECTION_TIMEOUT
import utils.encodeFrame
import utils.handleCommandResponse
import utils.nativeProtocolLogger
import utils.throwOnErrorCode
import wrapper.SOCKET_TIMEOUT
import io.SerialDeviceNullProvider
import wrapper.TcpIpNativeProtocolClient
import wrapper.USB_DEFAULT_TIMEOUT
import wrapper.USB_EXTENDED_TIMEOUT
import wrapper.UsbRs232NativeProtocolClient
import wrapper.readNativeProtocolDataResponse
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import java.util.concurrent.CancellationException

/**
 * Entry point for one send sequence. The vararg commands are forwarded unchanged, and in order, to
 * whichever transport the current settings select.
 */
internal class SendCommands(
    private val client: ClientContext,
    private vararg val commands: String,
) {

    /**
     * Suspends until the chosen transport's flow completes, because run uses emitAll on the
     * caller's collector. If the mode is neither TcpIp nor Usb, nothing is emitted at all, not
     * even Loading.
     */
    suspend operator fun invoke(scope: FlowCollector<LoadState<FxRepFResponse>>) {
        val config = FinalProtocolConfigSupplier(client.settings).get()
        // A null config means the settings flows completed before each had produced a value.
        if (config == null) {
            scope.emit(
                LoadState.Failure(NativeProtocolError.PaymentBlockingError("Failed to get protocol config."))
            )
        } else {
            when (val mode = config.mode) {
                is NativeProtocolMode.TcpIp -> {
                    TcpIpSendCommands(
                        client.tcpSocket,
                        mode.hostname,
                        mode.port,
                        *commands,
                    ).run(scope)
                }

                NativeProtocolMode.Usb -> {
                    UsbSendCommands(
                        client.usbConnection,
                        *commands,
                    ).run(scope)
                }

                else -> Unit
            }
        }
    }
}

/**
 * Turns the three settings flows into one NativeProtocolConfig snapshot.
 */
private class FinalProtocolConfigSupplier(
    private val settings: NativeProtocolSettings,
) {

    /**
     * combine only produces a value once every source flow has emitted at least once, and
     * firstOrNull then takes just that first combined value. USB_ANDROID selects Usb, and every
     * other printer type selects TcpIp with the current host and port.
     */
    suspend fun get(): NativeProtocolConfig? = combine(
        settings.printerType(),
        settings.hostname(),
        settings.port(),
    ) { mode, host, port ->
        when (mode) {
            PrinterType.Option.USB_ANDROID -> {
                NativeProtocolConfig(
                    mode = NativeProtocolMode.Usb
                )
            }
            else -> {
                NativeProtocolConfig(
                    mode = NativeProtocolMode.TcpIp(
                        hostname = host,
                        port = port,
                    )
                )
            }
        }
    }.firstOrNull()
}

/**
 * TCP/IP transport. It opens a fresh socket for each attempt and closes it when the command loop
 * ends.
 */
private class TcpIpSendCommands(
    private val resource: TcpIpNativeProtocolClient,
    private val hostname: String,
    private val port: Int,
    private vararg val commands: String,
) {

    suspend fun run(scope: FlowCollector<LoadState<FxRepFResponse>>) {
        // This flow is cold. Each retry re-runs it from the top, so Loading is emitted again and
        // every command is resent from the first one.
        val commandsFlow = flow<LoadState<FxRepFResponse>> {
            emit(LoadState.Loading)
            resource.logger.log { TcpIpConnectLog(hostname = hostname, port = port).log() }
            resource.logger.log { SendCommandsLog(*commands).log() }
            // The mutex belongs to the shared client, so only one send sequence at a time can use
            // it. CONNECTION_TIMEOUT covers only the connect step, not the command exchange.
            val response = resource.mutex.withLock {
                val clientSocket: Socket = withTimeout(CONNECTION_TIMEOUT) {
                    TcpIpSendRequest(
                        resource = resource,
                        hostname = hostname,
                        port = port,
                    ).send()
                }
                // use closes the socket both on normal completion and when throwOnErrorCode or a
                // read throws.
                clientSocket.use { socket ->
                    val inputStream = socket.openReadChannel()
                    val outputStream = socket.openWriteChannel()
                    var responseCode: String? = null
                    for (command in commands) {
                        // Each write is followed by exactly one read, so every reply is paired
                        // with the command just sent.
                        outputStream.writeFully(command.encodeFrame())
                        val commandResponse = inputStream.readNativeProtocolDataResponse()
                        // Receives the whole command list as well as the current command. A
                        // non-null result ends the sequence early, so any remaining commands are
                        // not sent.
                        responseCode = handleCommandResponse(commandResponse, commands, command)
                        if (responseCode != null) {
                            break
                        }
                    }
                    (responseCode ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value).throwOnErrorCode(false)
                    FxRepFResponse
                }
            }
            val success = LoadState.Success(response)
            nativeProtocolLogger.log { SuccessLog(success).log() }
            emit(success)
        }
        // The order of operators matters. flowOn moves the upstream onto the client's dispatcher.
        // retryWhen runs before catch, so an error is mapped only after retries are exhausted or
        // refused. onEach sits after catch, so it also sees the Failure states the mapper emits.
        scope.emitAll(
            commandsFlow
                .flowOn(resource.dispatcher)
                .retryWhen { cause, attempt -> RetryPredicate(cause, attempt).shouldRetry() }
                .catch { cause -> ProtocolErrorMapper(cause).map(this) }
                .onEach { result -> TcpIpFailureHandler(resource, commands).handle(result) }
        )
    }

    private class SendCommandsLog(private vararg val commands: String) {
        fun log() = LogEntry.Debug.Message(
            "SendCommands: commands = [${commands.joinToString()}]"
        )
    }

    private class TcpIpConnectLog(
        private val hostname: String,
        private val port: Int,
    ) {
        fun log() = LogEntry.Debug.Message(
            "SendCommands: hostname = [$hostname], port = [$port]"
        )
    }
}

/**
 * Opens a TCP connection using the client's selector manager.
 */
private class TcpIpSendRequest(
    private val resource: TcpIpNativeProtocolClient,
    private val hostname: String,
    private val port: Int,
) {

    suspend fun send(): Socket {
        return aSocket(resource.selectorManager).tcp().connect(
            InetSocketAddress(hostname, port)
        ) {
            // SOCKET_TIMEOUT bounds socket reads. When it expires, the read fails with
            // SocketTimeoutException, which the mapper reports as SocketTimeout.
            socketTimeout = SOCKET_TIMEOUT.inWholeMilliseconds
        }
    }
}

private class SuccessLog(private val success: LoadState.Success<FxRepFResponse>) {
    fun log() = LogEntry.Debug.Message("Success response: ${success.data}")
}

/**
 * Logs Failure results together with the command list. Every other state passes through untouched.
 */
private class TcpIpFailureHandler(
    private val resource: TcpIpNativeProtocolClient,
    private val commands: Array<out String>,
) {
    suspend fun handle(result: LoadState<FxRepFResponse>) {
        when (result) {
            is LoadState.Failure<*> -> resource.logger.log {
                FailureLog(
                    failure = result,
                    commands = commands,
                ).log()
            }
            else -> Unit
        }
    }

    private class FailureLog(
        private val failure: LoadState.Failure<*>,
        private val commands: Array<out String>,
    ) {
        fun log() = LogEntry.Debug.Message(
            "SendCommands: failure = [$failure], commands = [${commands.joinToString()}]"
        )
    }
}

/**
 * Decides whether the TCP flow is restarted after an error, and sleeps before agreeing to a
 * restart.
 */
private class RetryPredicate(
    private val error: Throwable,
    private val attempt: Long,
) {
    suspend fun shouldRetry(): Boolean {
        return when {
            error is NativeProtocolException -> {
                // Native protocol errors are not retried.
                false
            }
            // attempt is zero-based. Attempts 0, 1 and 2 wait 1000, 2000 and 3000 ms, and attempt
            // 3 gives up. At most three retries follow the first try, four runs in total.
            attempt >= 3L -> {
                false
            }
            else -> {
                // Linear back-off: 1 s, 2 s, 3 s.
                val timeout = 1000L * (1L + attempt)
                nativeProtocolLogger.log {
                    RetryLog(
                        error = error,
                        attempt = attempt,
                        timeout = timeout,
                    ).log()
                }
                // The delay happens inside the predicate, so retryWhen restarts the flow only
                // after the back-off has elapsed.
                delay(timeout)
                true
            }
        }
    }

    private class RetryLog(
        private val error: Throwable,
        private val attempt: Long,
        private val timeout: Long,
    ) {
        fun log() = LogEntry.Debug.Message(
            "Retrying failed native protocol call [${error.message}]," +
                    " attempt: $attempt, retrying in $timeout ms..."
        )
    }
}

/**
 * Converts the final error into a single Failure emission on the collector. Branches are checked
 * in order, and the first matching type wins.
 */
private class ProtocolErrorMapper(
    private val error: Throwable,
) {
    suspend fun map(
        collector: FlowCollector<LoadState<FxRepFResponse>>,
    ) {
        nativeProtocolLogger.log {
            ErrorLog(
                error = error
            ).log()
        }
        when (error) {
            is CancellationException -> {
                // Only timeouts from withTimeout become a Failure. Any other cancellation is
                // rethrown so the surrounding coroutine's cancellation still propagates.
                if (error !is TimeoutCancellationException) {
                    throw error
                }
                collector.emit(LoadState.Failure(NativeProtocolError.Timeout))
            }
            is SocketTimeoutException -> collector.emit(LoadState.Failure(NativeProtocolError.SocketTimeout))
            is IllegalStateException, is IllegalArgumentException -> collector.emit(
                LoadState.Failure(NativeProtocolError.PaymentBlockingError(error.message))
            )
            is OutOfPaperException -> collector.emit(
                LoadState.Failure(NativeProtocolError.OutOfPaper(error.printingWillContinue))
            )
            is CardPaymentDeniedException -> collector.emit(LoadState.Failure(NativeProtocolError.CardPaymentDenied))
            is CardPaymentNotFoundException -> collector.emit(LoadState.Failure(NativeProtocolError.CardPaymentNotFound))
            is CardPaymentInProgressException -> collector.emit(
                LoadState.Failure(NativeProtocolError.CardPaymentInProgress)
            )
            is BlockingSituationException -> collector.emit(LoadState.Failure(NativeProtocolError.BlockingSituation))
            is CannotBePerformedException -> collector.emit(
                LoadState.Failure(NativeProtocolError.CannotBePerformed(error.printingWillContinue))
            )
            is NorroRelRequiredException -> collector.emit(
                LoadState.Failure(NativeProtocolError.NorroRelRequired)
            )
            is CommandNotPermittedException -> collector.emit(LoadState.Failure(NativeProtocolError.CommandNotPermitted))
            is LicenseIssueException -> collector.emit(LoadState.Failure(NativeProtocolError.LicenseIssue))
            is UnsupportedEncodingCharsetException -> collector.emit(
                LoadState.Failure(NativeProtocolError.UnsupportedEncodingCharset(error.message))
            )
            is SerialDeviceNotConnectedException -> collector.emit(
                LoadState.Failure(NativeProtocolError.SerialDeviceNotConnected)
            )
            else -> collector.emit(
                error.toFailure()
            )
        }
    }

    private class ErrorLog(
        private val error: Throwable,
    ) {
        fun log() = LogEntry.Error.Message(
            error,
            "Error while making native protocol call.",
        )
    }
}

/**
 * USB serial transport. It looks up the device each time and exchanges framed bytes through
 * UsbSerialCommunicator, with no socket to manage.
 */
private class UsbSendCommands(
    private val device: UsbRs232NativeProtocolClient,
    private vararg val commands: String,
) {

    suspend fun run(scope: FlowCollector<LoadState<FxRepFResponse>>) {
        val commandsFlow = flow<LoadState<FxRepFResponse>> {
            emit(LoadState.Loading)
            val response = device.mutex.withLock {
                // The device lookup runs under CONNECTION_TIMEOUT while the mutex is held. If no
                // device is found, the lookup throws instead of returning null.
                val usbSerialDevice = withTimeout(CONNECTION_TIMEOUT) {
                    UsbSerialDeviceLookup(device).lookup()
                }
                device.logger.log { UsbSendCommandsLog(*commands).log() }
                var responseCode: String? = null
                for (command in commands) {
                    val bytes = command.encodeFrame()
                    // Commands equal to FtClose or FtCardStart get USB_EXTENDED_TIMEOUT, and every
                    // other command gets USB_DEFAULT_TIMEOUT.
                    val timeout = if (
                        command == NativeProtocolCommand.FtClose.command ||
                        command == NativeProtocolCommand.FtCardStart.command
                    ) {
                        USB_EXTENDED_TIMEOUT
                    } else {
                        USB_DEFAULT_TIMEOUT
                    }
                    // Reply bytes are decoded as windows-1250 before being passed to
                    // handleCommandResponse.
                    val commandResponse = String(
                        UsbSerialCommunicator.sendAndReceive(usbSerialDevice, bytes, timeout),
                        Charset.forName("windows-1250")
                    )
                    // As on TCP, a non-null code stops the loop, and any remaining commands are
                    // skipped.
                    responseCode = handleCommandResponse(commandResponse, commands, command)
                    if (responseCode != null) {
                        break
                    }
                }
                (responseCode ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value).throwOnErrorCode(false)
                FxRepFResponse
            }
            val success = LoadState.Success(response)
            nativeProtocolLogger.log { UsbSuccessLog(success).log() }
            emit(success)
        }
        // Same flowOn, retryWhen and catch order as the TCP path, but with no onEach failure log.
        // Mapped failures are still logged through UsbErrorLog inside the mapper.
        scope.emitAll(
            commandsFlow
                .flowOn(device.dispatcher)
                .retryWhen { cause, attempt -> UsbRetryPredicate(cause, attempt).shouldRetry() }
                .catch { cause -> UsbProtocolErrorMapper(cause).map(this) }
        )
    }
}

private class UsbSerialDeviceLookup(
    private val device: UsbRs232NativeProtocolClient,
) {
    /**
     * findDevice is asked for the MANAGER device type. The elvis branch returns Nothing, so lookup
     * either yields a device or throws.
     */
    suspend fun lookup() = device.usbManager.findDevice(
        UsbDeviceType.MANAGER
    ) ?: handleSerialDeviceNull()

    /**
     * Logs the missing-device entry before throwing. The thrown exception is later mapped to
     * SerialDeviceNotConnected if it reaches the mapper.
     */
    private fun handleSerialDeviceNull(): Nothing {
        device.logger.log(SerialDeviceNullProvider.instance)
        throw SerialDeviceNotConnectedException
    }
}

private class UsbSuccessLog(private val success: LoadState.Success<FxRepFResponse>) {
    fun log() = LogEntry.Debug.Message("Success response: ${success.data}")
}

private class UsbSendCommandsLog(private vararg val commands: String) {
    fun log() = LogEntry.Debug.Message(
        "SendCommands: commands = [${commands.joinToString()}]"
    )
}

/**
 * Retry rule for the USB flow, with the same limits as RetryPredicate.
 */
private class UsbRetryPredicate(
    private val error: Throwable,
    private val attempt: Long,
) {
    suspend fun shouldRetry(): Boolean {
        return when {
            error is NativeProtocolException -> {
                // Native protocol errors are not retried.
                false
            }
            // Zero-based attempts: waits of 1000, 2000 and 3000 ms for attempts 0 to 2, then no
            // further retry.
            attempt >= 3L -> {
                false
            }
            else -> {
                // Linear back-off: 1 s, 2 s, 3 s.
                val timeout = 1000L * (1L + attempt)
                nativeProtocolLogger.log {
                    UsbRetryLog(
                        error = error,
                        attempt = attempt,
                        timeout = timeout,
                    ).log()
                }
                // The back-off sleeps here, before the flow is re-run from the first command.
                delay(timeout)
                true
            }
        }
    }

    private class UsbRetryLog(
        private val error: Throwable,
        private val attempt: Long,
        private val timeout: Long,
    ) {
        fun log() = LogEntry.Debug.Message(
            "Retrying failed native protocol call [${error.message}]," +
                    " attempt: $attempt, retrying in $timeout ms..."
        )
    }
}

/**
 * Maps the final USB error to a Failure state, in the same branch order as ProtocolErrorMapper.
 */
private class UsbProtocolErrorMapper(
    private val error: Throwable,
) {
    suspend fun map(collector: FlowCollector<LoadState<FxRepFResponse>>) {
        nativeProtocolLogger.log {
            UsbErrorLog(
                error = error
            ).log()
        }
        when (error) {
            is CancellationException -> {
                // Non-timeout cancellation is rethrown so it is not turned into a Failure.
                if (error !is TimeoutCancellationException) {
                    throw error
                }
                collector.emit(LoadState.Failure(NativeProtocolError.Timeout))
            }
            is SocketTimeoutException -> collector.emit(LoadState.Failure(NativeProtocolError.SocketTimeout))
            is IllegalStateException, is IllegalArgumentException -> collector.emit(
                LoadState.Failure(NativeProtocolError.PaymentBlockingError(error.message))
            )
            is OutOfPaperException -> collector.emit(
                LoadState.Failure(NativeProtocolError.OutOfPaper(error.printingWillContinue))
            )
            is CardPaymentDeniedException -> collector.emit(LoadState.Failure(NativeProtocolError.CardPaymentDenied))
            is CardPaymentNotFoundException -> collector.emit(LoadState.Failure(NativeProtocolError.CardPaymentNotFound))
            is CardPaymentInProgressException -> collector.emit(
                LoadState.Failure(NativeProtocolError.CardPaymentInProgress)
            )
            is BlockingSituationException -> collector.emit(LoadState.Failure(NativeProtocolError.BlockingSituation))
            is CannotBePerformedException -> collector.emit(
                LoadState.Failure(NativeProtocolError.CannotBePerformed(error.printingWillContinue))
            )
            is NorroRelRequiredException -> collector.emit(
                LoadState.Failure(NativeProtocolError.NorroRelRequired)
            )
            is CommandNotPermittedException -> collector.emit(LoadState.Failure(NativeProtocolError.CommandNotPermitted))
            is LicenseIssueException -> collector.emit(LoadState.Failure(NativeProtocolError.LicenseIssue))
            is UnsupportedEncodingCharsetException -> collector.emit(
                LoadState.Failure(NativeProtocolError.UnsupportedEncodingCharset(error.message))
            )
            is SerialDeviceNotConnectedException -> collector.emit(
                LoadState.Failure(NativeProtocolError.SerialDeviceNotConnected)
            )
            else -> collector.emit(
                error.toFailure()
            )
        }
    }

    private class UsbErrorLog(
        private val error: Throwable
    ) {
        fun log() = LogEntry.Error.Message(
            error,
            "Error while making native protocol call.",
        )
    }
}
