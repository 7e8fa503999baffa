/*
 * Sends one or more native-protocol command strings to a device over TCP/IP or USB serial and
 * reports progress as a flow of LoadState values. run reads the protocol, hostname and port
 * settings once and picks a transport. The matching send function holds that transport's mutex for
 * the whole exchange and sends the commands in order until one yields a parsed result. It then
 * lets throwOnErrorCode raise protocol errors. makeNativeProtocolCall retries transport errors
 * with a delay and turns whatever error is left into a Failure through mapError.
 */
package app.nativeprotocol.client

import app.error.toFailure
import app.fiscal.model.FxRepFResponse
import app.flow.toReadChannel
import app.flow.toWriteChannel
import app.flow.writeFully
import app.peripherals.usb.UsbSerialDeviceUtils
import app.status.LoadState
import app.status.PaymentError
import config.PrinterType
import io.ktor.network.sockets.InetSocketAddress
import io.ktor.network.sockets.aSocket
import logging.LogEvent
import nativeprotocol.client.NativeProtocolClientUtils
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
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
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import kotlin.coroutines.CoroutineContext

/**
 * Holds the client context and the command strings; every call to run sends the same commands in
 * the same order.
 */
class NativeProtocolSendCommands(
    private val client: ClientContext,
    private vararg val commands: String
) {

    /**
     * Emits the chosen transport's states into send, usually Loading followed by Success or
     * Failure; Loading appears again on each retry because the retry re-collects the whole flow.
     */
    suspend fun run(send: FlowCollector<LoadState<PaymentError.PaymentBlockingError>>) {

        // combine waits until each of the three settings flows has emitted, and firstOrNull then
        // takes only that first combined config, so later setting changes do not affect this run.
        val protocolConfig = combine(
            client.settings.observeProtocol(),
            client.settings.observeHostname(),
            client.settings.observePort(),
        ) { protocol, hostname, port ->
            when (protocol) {
                // The USB mode ignores hostname and port.
                PrinterType.USB_ANDROID -> {
                    NativeProtocolConfig(mode = NativeProtocolMode.Usb)
                }
                else -> {
                    NativeProtocolConfig(
                        mode = NativeProtocolMode.TcpIp(
                            hostname = hostname,
                            port = port,
                        )
                    )
                }
            }
        }.firstOrNull ()

        // protocolConfig is null only if the combined flow completes without emitting, for example
        // when one of the settings flows is empty.
        if (protocolConfig == null) {
            send.emit(
                value = LoadState.Failure(
                    value = PaymentError.PaymentBlockingError.CommunicationError(message = "Failed to get protocol config.")
                )
            )
            return
        }

        when (val mode = protocolConfig.mode) {
            is NativeProtocolMode.TcpIp -> {
                // emitAll forwards every state from the send flow into the caller's collector and
                // suspends until that flow completes.
                sendTcp(
                    client.tcpSocket,
                    mode.hostname,
                    mode.port,
                    commands,
                ).let {
                    send.emitAll(it)
                }
            }
            NativeProtocolMode.Usb -> {
                sendUsb(
                    client.usbConnection,
                    commands,
                ).let {
                    send.emitAll(it)
                }
            }
        }
    }

    // TCP/IP implementation
    private fun sendTcp(
        dependencies: TcpIpClientDependencies,
        hostname: String,
        port: Int,
        commands: Array<out String>
    ): Flow<LoadState<PaymentError.PaymentBlockingError>> = flow<LoadState<PaymentError.PaymentBlockingError>> {
        // Each attempt emits Loading first, so a retried call shows Loading more than once.
        emit(LoadState.Loading)

        dependencies.logger.log { LogEvent.Debug.Message("SendCommands: hostname = [$hostname], port = [$port]") }
        dependencies.logger.log { LogEvent.Debug.Message("SendCommands: commands = [${commands.joinToString()}]") }

        // The mutex is held from connect through close, so two calls that share these dependencies
        // never interleave their commands on the device.
        val response = dependencies.mutex.withLock {
            // Only the connect is bounded by this timeout; its TimeoutCancellationException is
            // retried and later becomes HostConnectTimeout in mapError.
            val socket = withTimeout(NativeProtocolClientUtils.timeout) {
                aSocket(dependencies.selectorManager).tcp().connect(InetSocketAddress(hostname, port)) {
                    // This read/write timeout is separate from the connect timeout; a
                    // SocketTimeoutException that survives the retries maps to
                    // HostResponseTimeout.
                    socketTimeout = SOCKET_TIMEOUT.inWholeMilliseconds
                }
            }

            // use closes the socket even when parsing or throwOnErrorCode throws.
            socket.use {
                val readChannel = socket.toReadChannel()
                val writeChannel = socket.toWriteChannel()

                var result: String? = null

                // Commands go out strictly one at a time, and each response is read before the
                // next command is written.
                for (command in commands) {
                    writeChannel.writeFully(NativeProtocolClientUtils.encodeCommand(command))
                    // parseResponse receives the full command list as well as the current command;
                    // a null return means "continue with the next command", and any non-null value
                    // ends the loop.
                    val commandResult = NativeProtocolClientUtils.parseResponse(
                        readResponse(readChannel),
                        commands,
                        command,
                    )
                    if (commandResult != null) {
                        result = commandResult
                        break
                    }
                }

                // If the list is empty or every command parsed to null, the communication-error
                // code stands in, so throwOnErrorCode always receives a code.
                if (result == null) {
                    result = NativeProtocolResponseCode.ERROR_COMMUNICATION.value
                }

                // Throws for error codes; a NativeProtocolException thrown here is not retried and
                // goes straight to mapError.
                NativeProtocolClientUtils.throwOnErrorCode(
                    protocolResponse = result,
                    printingWillContinue = false,
                )

                // The value of the withLock block, and so the Success payload, is always
                // FxRepFResponse; the parsed code only decides whether an exception is thrown.
                FxRepFResponse
            }
        }

        val success = LoadState.Success(value = response)
        NativeProtocolClientUtils.logger.log { LogEvent.Debug.Message("Success response: ${success.value}") }
        emit(success)
    }
        .makeNativeProtocolCall(dependencies.dispatcher)
        .onEach {
            // Failures are logged after mapping, so the log entry shows the mapped error together
            // with the commands that caused it.
            if (it is LoadState.Failure) {
                dependencies.logger.log {
                    LogEvent.Debug.Message("SendCommands: failure = [$it], commands = [${commands.joinToString()}]")
                }
            }
        }

    // USB implementation
    private fun sendUsb(
        dependencies: UsbRs232ClientDependencies,
        commands: Array<out String>
    ): Flow<LoadState<PaymentError.PaymentBlockingError>> = flow<LoadState<PaymentError.PaymentBlockingError>> {
        // Uses the same flow shape as the TCP path, but the transport is a serial device looked up
        // per call.
        emit(LoadState.Loading)

        // The USB mutex serializes exchanges with the serial device the same way the TCP mutex
        // serializes socket use.
        val response = dependencies.mutex.withLock {
            // A missing device throws SerialDeviceNotConnectedException, which is not a
            // NativeProtocolException and is therefore retried before mapError turns it into
            // SerialDeviceNotConnected.
            val serialDevice = withTimeout(NativeProtocolClientUtils.timeout) {
                dependencies.deviceProvider.getDevice(UsbDeviceType.MANAGER)
                    ?: throw SerialDeviceNotConnectedException.also {
                        dependencies.logger.log { LogEvent.Debug.Message("Serial device is not connected.") }
                    }
            }

            dependencies.logger.log { LogEvent.Debug.Message("SendCommands: commands = [${commands.joinToString()}]") }

            var result: String? = null

            // The response timeout is chosen per command, so a list that mixes FtClose with other
            // commands waits longer only for FtClose.
            for (command in commands) {
                val bytes = NativeProtocolClientUtils.encodeCommand(command)
                // FtClose and FtCardStart use their own response timeout
                val responseTimeout = if (
                    command == NativeProtocolCommand.FtClose.command ||
                    command == NativeProtocolCommand.FtCardStart.command
                ) {
                    FT_COMMAND_RESPONSE_TIMEOUT
                } else {
                    DEFAULT_RESPONSE_TIMEOUT
                }
                // sendAndReceive writes the encoded bytes and returns the raw reply, which is
                // decoded as windows-1250 text before parsing.
                val responseBytes = UsbSerialDeviceUtils.sendAndReceive(serialDevice, bytes, responseTimeout)
                val commandResult = NativeProtocolClientUtils.parseResponse(
                    String(responseBytes, Charset.forName("windows-1250")),
                    commands,
                    command,
                )
                if (commandResult != null) {
                    result = commandResult
                    break
                }
            }

            // Same fallback as in the TCP path: no parsed result means the communication-error
            // code.
            if (result == null) {
                result = NativeProtocolResponseCode.ERROR_COMMUNICATION.value
            }

            NativeProtocolClientUtils.throwOnErrorCode(
                result,
                printingWillContinue = false,
            )

            FxRepFResponse
        }

        val success = LoadState.Success(value = response)
        NativeProtocolClientUtils.logger.log { LogEvent.Debug.Message("Success response: ${success.value}") }
        emit(success)
    }.makeNativeProtocolCall(dependencies.dispatcher)

    // Runs the call on the given context, retries up to three times with a growing delay
    // unless the protocol itself reported the error, then maps remaining errors to failures
    private fun Flow<LoadState<PaymentError.PaymentBlockingError>>.makeNativeProtocolCall(
        context: CoroutineContext,
    ): Flow<LoadState<PaymentError.PaymentBlockingError>> =
        flowOn(context)
            .retryWhen { cause, attempt ->
                if (cause is NativeProtocolException || attempt >= 3L) {
                    false
                } else {
                    // attempt counts from 0, so the waits are 1000, 2000 and 3000 ms before the
                    // second, third and fourth tries; on attempt 3 the error passes on to catch.
                    val delayMillis = 1000L * (1L + attempt)
                    NativeProtocolClientUtils.logger.log {
                        LogEvent.Debug.Message(
                            "Retrying failed native protocol call [${cause.message}], attempt: $attempt, retrying in $delayMillis ms..."
                        )
                    }
                    // delay is cancellable, so cancelling the collector during a backoff stops the
                    // retries.
                    delay(delayMillis)
                    true
                }
            }
            .catch { error ->
                NativeProtocolClientUtils.logger.log {
                    LogEvent.Error.Message(error, "Error while making native protocol call.")
                }
                // catch emits the mapped value as the flow's last state; a cancellation that
                // mapError rethrows escapes catch and propagates to the collector.
                emit(mapError(error))
            }

    // Error mapping

    private fun mapError(error: Throwable): LoadState<PaymentError.PaymentBlockingError> {
        // Each branch except the last picks a PaymentBlockingError, which the trailing let wraps
        // in LoadState.Failure.
        return when (error) {
            is CancellationException -> {
                // Only timeouts become a failure, any other cancellation propagates
                if (error !is TimeoutCancellationException) {
                    // Rethrowing plain cancellations keeps structured concurrency intact, so a
                    // cancelled caller is never reported as a payment failure.
                    throw error
                }
                // In this file, withTimeout wraps only the socket connect and the serial device
                // lookup, so a timeout here comes from one of those two steps.
                PaymentError.PaymentBlockingError.HostConnectTimeout
            }

            is SocketTimeoutException -> {
                // This branch handles socket read and write timeouts, as opposed to connect
                // timeouts.
                PaymentError.PaymentBlockingError.HostResponseTimeout
            }

            is IllegalStateException, is IllegalArgumentException -> {
                // Illegal state or argument errors, such as those from parsing, keep their message
                // for display.
                PaymentError.PaymentBlockingError.CommunicationError(
                    message = error.message
                )
            }

            is OutOfPaperException -> {
                PaymentError.PaymentBlockingError.OutOfPaper(
                    error.printingWillContinue
                )
            }

            is CardPaymentDeniedException -> {
                PaymentError.PaymentBlockingError.CardPaymentDenied
            }

            is CardPaymentNotFoundException -> {
                PaymentError.PaymentBlockingError.CardPaymentNotFound
            }

            is CardPaymentInProgressException -> {
                PaymentError.PaymentBlockingError.CardPaymentInProgress
            }

            is BlockingSituationException -> {
                PaymentError.PaymentBlockingError.BlockingSituation
            }

            is CannotBePerformedException -> {
                PaymentError.PaymentBlockingError.CannotBePerformed(
                    error.printingWillContinue
                )
            }

            is NorroRelRequiredException -> {
                PaymentError.PaymentBlockingError.NorroRelRequired
            }

            is CommandNotPermittedException -> {
                PaymentError.PaymentBlockingError.CommandNotPermitted
            }

            is LicenseIssueException -> {
                PaymentError.PaymentBlockingError.LicenseIssue
            }

            is UnsupportedEncodingCharsetException -> {
                PaymentError.PaymentBlockingError.UnexpectedResult(error.message)
            }

            is SerialDeviceNotConnectedException -> {
                PaymentError.PaymentBlockingError.SerialDeviceNotConnected
            }

            else -> {
                // The early return hands back toFailure's result directly and skips the wrapping
                // let.
                return toFailure(error)
            }
        }.let { LoadState.Failure(value = it) }
    }
}
