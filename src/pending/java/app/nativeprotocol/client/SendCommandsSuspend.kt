/*
 * Sends a batch of native protocol commands to a device over either a TCP socket or a USB serial
 * link and reports the outcome as a flow of LoadState values. The invoke extension reads the
 * printer type, hostname and port settings once, picks the transport, and emits everything from
 * one of two request flows. Each request flow emits Loading, takes its transport's mutex, sends
 * the commands one frame at a time until a handled response ends the exchange, checks the final
 * code and emits Success. Both flows go through makeNativeProtocolCall, which retries failures and
 * turns the remaining exceptions into Failure values. Only cancellation that is not a timeout is
 * rethrown instead of becoming a Failure.
 */
package app.nativeprotocol.client

import app.peripherals.usb.UsbSerialDeviceUtils
import app.status.LoadState
import app.status.PaymentError
import app.status.mapper.toFailure
import config.Setting
import io.ProtocolTimeouts
import io.TCP_SOCKET_TIMEOUT
import io.TcpIpClientDependencies
import io.UsbRs232ClientDependencies
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.ktor.utils.io.writeFully
import io.readResponse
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
import nativeprotocol.client.model.NativeProtocolResponse
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import java.util.concurrent.CancellationException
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
 * Holds the client context, which supplies the settings and both transports' dependencies, and the
 * command strings to send in order. It is used through its invoke extension on a FlowCollector.
 */
class SendCommandsSuspend(
    private val client: ClientContext,
    private val commands: Array<String>,
) {
    /**
     * Resolves the protocol configuration from the settings and sends [commands] over TCP/IP or USB,
     * emitting the resulting [LoadState] values.
     */
    suspend operator fun FlowCollector<LoadState<PaymentError.PaymentBlockingError, NativeProtocolResponse.General>>.invoke() {
        // combine waits until all three settings have emitted, and firstOrNull keeps only that
        // first combination, so later setting changes do not affect this call. For example,
        // USB_ANDROID gives Usb mode and ignores hostname and port, while any other printer type
        // gives TcpIp with the current hostname and port.
        val finalProtocolConfig = combine(
            client.settings.observePrinterType(),
            client.settings.observeHostname(),
            client.settings.observePort(),
        ) { printerType, hostname, port ->
            when (printerType) {
                Setting.PrinterType.PrinterTypeOption.USB_ANDROID -> NativeProtocolConfig(NativeProtocolMode.Usb)
                else -> NativeProtocolConfig(NativeProtocolMode.TcpIp(hostname, port))
            }
        }.firstOrNull()

        // firstOrNull yields null only if the combined flow completes without emitting. In that
        // case a single CommunicationError failure is emitted and no transport is used.
        if (finalProtocolConfig == null) {
            emit(
                LoadState.Failure(
                    PaymentError.PaymentBlockingError.CommunicationError(
                        "Failed to get protocol config."
                    )
                )
            )
            return
        }

        when (val mode = finalProtocolConfig.mode) {
            is NativeProtocolMode.TcpIp -> {
                val dependencies = client.tcpSocket
                // flowOn moves only the upstream socket work onto the IO dispatcher, so retry and
                // error mapping run in the collector's context. This onEach logging exists only on
                // the TCP path and sees errors after they have become Failure values.
                emitAll(
                    tcpIpRequestFlow(dependencies, mode.hostname, mode.port, commands)
                        .flowOn(dependencies.ioDispatcher)
                        .makeNativeProtocolCall()
                        .onEach { result ->
                            if (result is LoadState.Failure<*>) {
                                dependencies.logger.log {
                                    LogEvent.MessageEvent.WarningMessageEvent(
                                        "SendCommands: failure = [$result], commands = [${commands.joinToString()}]",
                                    )
                                }
                            }
                        }
                )
            }

            NativeProtocolMode.Usb -> {
                // The USB path has the same retry and mapping but no extra failure log here; its
                // errors are still logged by the catch in makeNativeProtocolCall.
                val dependencies = client.usbConnection
                emitAll(
                    usbRequestFlow(dependencies, commands)
                        .flowOn(dependencies.ioDispatcher)
                        .makeNativeProtocolCall()
                )
            }
        }
    }

    /**
     * Retries failed calls with a growing delay and maps the remaining failures to [LoadState.Failure].
     */
    private fun Flow<LoadState<PaymentError.PaymentBlockingError, NativeProtocolResponse.General>>.makeNativeProtocolCall():
        Flow<LoadState<PaymentError.PaymentBlockingError, NativeProtocolResponse.General>> =
        retryWhen { cause, attempt ->
            if (cause !is NativeProtocolException && attempt < 3) {
                // attempt starts at 0, so a failure that is not a NativeProtocolException is
                // retried at most three times, after 1000, 2000 and 3000 ms. A retry reruns the
                // whole upstream flow, so Loading is emitted again and the commands are resent
                // from the first one.
                val delayMillis = 1000L * (1L + attempt)
                NativeProtocolClientUtils.logger.log {
                    LogEvent.MessageEvent.WarningMessageEvent(
                        "Retrying failed native protocol call [${cause.message}], attempt: $attempt, retrying in $delayMillis ms...",
                    )
                }
                delay(delayMillis)
                true
            } else {
                // NativeProtocolException subtypes, and any failure after the third retry, go
                // straight to catch with no further delay.
                false
            }
        }.catch { cause ->
            NativeProtocolClientUtils.logger.log {
                LogEvent.ExceptionEvent.WarningExceptionEvent(cause, "Error while making native protocol call.")
            }
            // The first matching branch wins. Each known exception becomes its own
            // PaymentBlockingError, and anything else is mapped by toFailure.
            when (cause) {
                is CancellationException -> {
                    // A timeout thrown by withTimeout becomes TimeoutError. Any other cancellation
                    // is rethrown, so cancelling the collector still stops the flow instead of
                    // being reported as a Failure.
                    if (cause !is TimeoutCancellationException) {
                        throw cause
                    }
                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.TimeoutError))
                }

                is SocketTimeoutException ->
                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.SocketTimeoutError))

                is IllegalStateException, is IllegalArgumentException ->
                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CommunicationError(cause.message)))

                is OutOfPaperException ->
                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.OutOfPaper(cause.printingWillContinue)))

                is CardPaymentDeniedException ->
                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentDenied))

                is CardPaymentNotFoundException ->
                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentNotFound))

                is CardPaymentInProgressException ->
                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentInProgress))

                is BlockingSituationException ->
                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.BlockingSituation))

                is CannotBePerformedException ->
                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CannotBePerformed(cause.printingWillContinue)))

                is NorroRelRequiredException ->
                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.NorroRelRequired))

                is CommandNotPermittedException ->
                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CommandNotPermitted))

                is LicenseIssueException ->
                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.LicenseIssue))

                is UnsupportedEncodingCharsetException ->
                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.UnsupportedEncodingCharset(cause.message)))

                is SerialDeviceNotConnectedException ->
                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.SerialDeviceNotConnected))

                else -> emit(cause.toFailure())
            }
        }

    /**
     * Emits Loading, then runs the whole command batch over one new TCP connection. It emits
     * Success only if the final code passes throwOnErrorCode; exceptions propagate to
     * makeNativeProtocolCall.
     */
    private fun tcpIpRequestFlow(
        dependencies: TcpIpClientDependencies,
        hostname: String,
        port: Int,
        commands: Array<out String>,
    ): Flow<LoadState<PaymentError.PaymentBlockingError, NativeProtocolResponse.General>> = flow {
        emit(LoadState.Loading)
        dependencies.logger.log {
            LogEvent.MessageEvent.WarningMessageEvent(
                "SendCommands: hostname = [$hostname], port = [$port]",
            )
        }
        dependencies.logger.log {
            LogEvent.MessageEvent.WarningMessageEvent(
                "SendCommands: commands = [${commands.joinToString()}]",
            )
        }
        // The shared mutex keeps calls that use the same dependencies from interleaving on the
        // device. withTimeout bounds only the connect, because use is applied to the socket it
        // returns, and use closes the socket when the exchange ends or throws.
        val generalResponse = dependencies.mutex.withLock {
            withTimeout(NativeProtocolClientUtils.callTimeout) {
                aSocket(dependencies.selectorManager).tcp().connect(hostname, port) {
                    socketTimeout = TCP_SOCKET_TIMEOUT.inWholeMilliseconds
                }
            }.use { socket ->
                val input = socket.openReadChannel()
                // autoFlush sends each frame as soon as it is written, so the device receives the
                // command before readResponse starts waiting for the reply.
                val output = socket.openWriteChannel(autoFlush = true)
                var response: String? = null
                // For example, with commands A and B: if A's handled response is null, B is sent;
                // if B's is non-null, the loop stops and that string is the one checked.
                for (command in commands) {
                    val byteArray: ByteArray = NativeProtocolClientUtils.encodeFrame(command)
                    output.writeFully(byteArray)
                    response = NativeProtocolClientUtils.handleCommandResponse(
                        response = readResponse(input),
                        commands = commands,
                        expectedCommand = command,
                    )
                    if (response != null) {
                        break
                    }
                }
                // If no command produced a response, including when commands is empty,
                // ERROR_COMMUNICATION is checked instead. Reaching the next line means
                // throwOnErrorCode did not throw.
                NativeProtocolClientUtils.throwOnErrorCode(
                    response ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value,
                    false,
                )
                NativeProtocolResponse.General
            }
        }
        // Success is built and emitted after the lock is released, so the mutex is not held while
        // downstream collects.
        val success = LoadState.Success(generalResponse)
        NativeProtocolClientUtils.logger.log {
            LogEvent.MessageEvent.WarningMessageEvent("Success response: ${success.data}")
        }
        emit(success)
    }

    /**
     * Follows the same sequence as tcpIpRequestFlow, but talks to the USB serial manager device,
     * with a timeout chosen per command and windows-1250 decoding of each reply.
     */
    private fun usbRequestFlow(
        dependencies: UsbRs232ClientDependencies,
        commands: Array<out String>,
    ): Flow<LoadState<PaymentError.PaymentBlockingError, NativeProtocolResponse.General>> = flow {
        emit(LoadState.Loading)
        val generalResponse = dependencies.mutex.withLock {
            // withTimeout bounds only the device lookup. A missing device throws
            // SerialDeviceNotConnectedException, which the catch in makeNativeProtocolCall maps to
            // SerialDeviceNotConnected.
            val serialDevice = withTimeout(NativeProtocolClientUtils.callTimeout) {
                val device = dependencies.usbRs232DeviceManager.lookup(UsbDeviceType.MANAGER)
                if (device == null) {
                    dependencies.logger.log {
                        LogEvent.MessageEvent.WarningMessageEvent("Serial device not connected")
                    }
                    throw SerialDeviceNotConnectedException
                }
                device
            }
            dependencies.logger.log {
                LogEvent.MessageEvent.WarningMessageEvent(
                    "SendCommands: commands = [${commands.joinToString()}]",
                )
            }
            var response: String? = null
            for (command in commands) {
                val byteArray: ByteArray = NativeProtocolClientUtils.encodeFrame(command)
                // Closing and starting a card payment wait longer for the device's answer.
                val timeout = if (command == NativeProtocolCommand.FtClose.command
                    || command == NativeProtocolCommand.FtCardStart.command
                ) {
                    ProtocolTimeouts.longTimeout
                } else {
                    ProtocolTimeouts.shortTimeout
                }
                val result = UsbSerialDeviceUtils.writeAndRead(serialDevice, byteArray, timeout)
                // The raw reply bytes are decoded as windows-1250 text, so the handler gets a
                // string as on the TCP path. The early stop and the ERROR_COMMUNICATION fallback
                // below behave the same way.
                response = NativeProtocolClientUtils.handleCommandResponse(
                    response = String(result, Charset.forName("windows-1250")),
                    commands = commands,
                    expectedCommand = command,
                )
                if (response != null) {
                    break
                }
            }
            NativeProtocolClientUtils.throwOnErrorCode(
                response ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value,
                false,
            )
            NativeProtocolResponse.General
        }
        // As in the TCP flow, Success is emitted only after the mutex has been released.
        val success = LoadState.Success(generalResponse)
        NativeProtocolClientUtils.logger.log {
            LogEvent.MessageEvent.WarningMessageEvent("Success response: ${success.data}")
        }
        emit(success)
    }
}
