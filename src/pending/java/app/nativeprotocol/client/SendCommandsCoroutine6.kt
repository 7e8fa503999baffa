/*
 * Reads the printer type, hostname and port once from settings, turns them into a native protocol
 * config, and sends an array of command strings over a TCP socket or a USB serial device. Each
 * transport runs as a cold flow that emits Loading, then Success with FrVatInfo or a Failure.
 * Commands go out in order under the transport's mutex until one yields a parsed response code.
 * Any other exception is retried up to three times with a growing delay and then turned into a
 * PaymentBlockingError failure by an error-mapping step.
 */
package app.nativeprotocol.client

import app.error.ErrorMapping
import app.fiscal.model.FrVatInfo
import io.ProtocolTimeouts
import app.nativeprotocol.client.wrapper.SerialDeviceNotConnectedLog
import io.TcpIpClientDependencies
import io.UsbRs232ClientDependencies
import app.nativeprotocol.client.wrapper.connectTimeout
import app.nativeprotocol.client.wrapper.readResponse
import app.network.writeAndFlush
import app.peripherals.usb.UsbSerialDeviceUtils
import app.status.LoadState
import app.status.PaymentError.PaymentBlockingError
import config.Setting.NativeProtocolPrinterType.PrinterTypeOption
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import kotlinx.coroutines.CancellationException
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
import logging.LogEvent
import logging.LogEvent.MessageEvent
import logging.LogEvent.ThrowableEvent
import nativeprotocol.client.NativeProtocolClientUtils
import java.net.SocketTimeoutException
import java.nio.charset.Charset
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
 * Flow body that resolves the native protocol configuration and sends the commands
 * over TCP/IP or USB, emitting the loading, success and failure states.
 */
class SendCommandsCoroutine6(
    private val client: NativeProtocolClientImpl,
    private val commands: Array<String>
) {

    /**
     * Emits nothing itself beyond the config failure and forwards everything the chosen transport
     * flow emits, so the collector sees the transport's full Loading/Success/Failure sequence,
     * including repeats caused by retries.
     */
    suspend fun invoke(collector: FlowCollector<LoadState<FrVatInfo>>) {
        val settingsRepository = client.settingsRepository
        // combine waits until each settings flow has emitted once, and firstOrNull takes only that
        // first combined config. If any of the three flows completes without emitting, no value is
        // produced and config is null.
        val config = combine(
            settingsRepository.observePrinterType(),
            settingsRepository.observeHostname(),
            settingsRepository.observePort()
        ) { printerType, hostname, port ->
            ProtocolConfigCoroutine(printerType, hostname, port).invoke()
        }.firstOrNull()
        // A missing config ends the call with a single CommunicationError failure and no Loading
        // state.
        if (config == null) {
            collector.emit(LoadState.Failure(PaymentBlockingError.CommunicationError("Failed to get protocol config.")))
            return
        }
        val mode = config.mode
        // ProtocolConfigCoroutine only yields TcpIp or Usb, so one of these two branches runs for
        // any config it builds.
        if (mode is NativeProtocolMode.TcpIp) {
            val tcpIpClient = client.tcpIpClient
            val hostname = mode.hostname
            val port = mode.port
            // The copy is captured by the retried flow and the failure logger, so all retries and
            // log lines see the same commands even if the original array is later changed.
            val commandsCopy = commands.copyOf()
            // Order of operators matters: flowOn moves the send body onto the client's dispatcher,
            // retryWhen restarts that body on failure, catch turns whatever still fails into a
            // Failure emission, and onEach sees those mapped failures because it sits after catch.
            collector.emitAll(
                flow<LoadState<FrVatInfo>> {
                    TcpIpSendCommandsCoroutine(tcpIpClient, hostname, port, commandsCopy).invoke(this)
                }
                    .flowOn(tcpIpClient.dispatcher)
                    .retryWhen { cause, attempt -> RetryPolicyCoroutine().invoke(cause, attempt) }
                    .catch { cause -> ErrorMappingCoroutine().invoke(this, cause) }
                    .onEach { result -> TcpIpFailureCoroutine(tcpIpClient, commandsCopy).invoke(result) }
            )
        } else if (mode == NativeProtocolMode.Usb) {
            val usbRs232Client = client.usbRs232Client
            val commandsCopy = commands.copyOf()
            // The USB chain has the same retry and mapping steps but no onEach, so USB failures
            // are only logged by the error mapper.
            collector.emitAll(
                flow<LoadState<FrVatInfo>> {
                    UsbSendCommandsCoroutine(usbRs232Client, commandsCopy).invoke(this)
                }
                    .flowOn(usbRs232Client.dispatcher)
                    .retryWhen { cause, attempt -> UsbRetryPolicyCoroutine().invoke(cause, attempt) }
                    .catch { cause -> UsbErrorMappingCoroutine().invoke(this, cause) }
            )
        }
    }

    // --- Protocol Config Mapping ---

    class ProtocolConfigCoroutine(
        private val chain: PrinterTypeOption,
        private val hostname: String,
        private val port: Int
    ) {
        /**
         * Only USB_ANDROID selects the serial transport; every other printer type option uses
         * TCP/IP with the configured hostname and port.
         */
        fun invoke(): NativeProtocolConfig {
            return when (chain) {
                PrinterTypeOption.USB_ANDROID -> NativeProtocolConfig(NativeProtocolMode.Usb)
                else -> NativeProtocolConfig(NativeProtocolMode.TcpIp(hostname, port))
            }
        }
    }

    // --- Debug Logging Lambdas ---

    class LogConnectionLambda(private val hostname: String, private val port: Int) : () -> LogEvent {
        /**
         * Each log class is handed to the logger as a function, so its LogEvent and message string
         * are built only when that function is called.
         */
        override fun invoke(): LogEvent = MessageEvent.WarningMessageEvent(
            "SendCommands: hostname = [$hostname], port = [$port]"
        )
    }

    class LogCommandsLambda(private val commands: Array<String>) : () -> LogEvent {
        override fun invoke(): LogEvent = MessageEvent.WarningMessageEvent(
            "SendCommands: commands = [${commands.joinToString()}]"
        )
    }

    class LogSuccessLambda(private val response: LoadState.Success<FrVatInfo>) : () -> LogEvent {
        override fun invoke(): LogEvent = MessageEvent.WarningMessageEvent("Success response: ${response.data}")
    }

    class LogErrorLambda(private val error: Throwable) : () -> LogEvent {
        override fun invoke(): LogEvent =
            ThrowableEvent.WarningThrowableEvent(error, "Error while making native protocol call.")
    }

    /**
     * Holds the whole LoadState and the command list so a failed call can be logged with exactly
     * what was sent.
     */
    class LogFailureLambda(private val failure: LoadState<*>, private val commands: Array<String>) : () -> LogEvent {
        override fun invoke(): LogEvent = MessageEvent.WarningMessageEvent(
            "SendCommands: failure = [$failure], commands = [${commands.joinToString()}]"
        )
    }

    class LogUsbCommandsLambda(private val commands: Array<String>) : () -> LogEvent {
        override fun invoke(): LogEvent = MessageEvent.WarningMessageEvent(
            "SendCommands: commands = [${commands.joinToString()}]"
        )
    }

    class LogUsbSuccessLambda(private val response: LoadState.Success<FrVatInfo>) : () -> LogEvent {
        override fun invoke(): LogEvent = MessageEvent.WarningMessageEvent("Success response: ${response.data}")
    }

    class LogErrorUsbLambda(private val error: Throwable) : () -> LogEvent {
        override fun invoke(): LogEvent =
            ThrowableEvent.WarningThrowableEvent(error, "Error while making native protocol call.")
    }

    /**
     * attempt is the zero-based retry counter from retryWhen, and delayMs is the wait computed for
     * that attempt.
     */
    class LogRetryLambda(
        private val error: Throwable,
        private val attempt: Long,
        private val delayMs: Long
    ) : () -> LogEvent {
        override fun invoke(): LogEvent = MessageEvent.WarningMessageEvent(
            "Retrying failed native protocol call [${error.message}], attempt: $attempt, retrying in $delayMs ms..."
        )
    }

    class LogRetryUsbLambda(
        private val error: Throwable,
        private val attempt: Long,
        private val delayMs: Long
    ) : () -> LogEvent {
        override fun invoke(): LogEvent = MessageEvent.WarningMessageEvent(
            "Retrying failed native protocol call [${error.message}], attempt: $attempt, retrying in $delayMs ms..."
        )
    }

    // --- TCP/IP Transport Coroutines ---

    class TcpIpSendRequestCoroutine(
        private val dependencies: TcpIpClientDependencies,
        private val hostname: String,
        private val port: Int
    ) {
        /**
         * Opens a new TCP connection through the shared selector manager; the socket's own connect
         * timeout comes from connectTimeout, while the caller's withTimeout bounds the whole
         * connect step.
         */
        suspend fun invoke() = aSocket(dependencies.selectorManager).tcp().connect(hostname, port) {
            socketConnectTimeout = connectTimeout.inWholeMilliseconds
        }
    }

    class TcpIpSendCommandsCoroutine(
        private val dependencies: TcpIpClientDependencies,
        private val hostname: String,
        private val port: Int,
        private val commands: Array<String>
    ) {
        suspend fun invoke(collector: FlowCollector<LoadState<FrVatInfo>>) {
            // Loading is emitted before the lock is taken, so every retry emits Loading again
            // before it retries.
            collector.emit(LoadState.Loading)
            dependencies.logger.log(LogConnectionLambda(hostname, port))
            dependencies.logger.log(LogCommandsLambda(commands))
            // The mutex from the shared dependencies keeps calls that use it from overlapping, and
            // it is held across the connect and the whole command exchange.
            val frVatInfo = dependencies.mutex.withLock {
                // If the connect exceeds callTimeout, this throws TimeoutCancellationException,
                // which retryWhen may retry and the error mapper reports as HostConnectTimeout.
                val socket = withTimeout(NativeProtocolClientUtils.callTimeout) {
                    TcpIpSendRequestCoroutine(dependencies, hostname, port).invoke()
                }
                // use closes the socket when the block ends, whether it returns normally or
                // throws.
                socket.use {
                    val readChannel = it.openReadChannel()
                    val writeChannel = it.openWriteChannel()
                    var result: String? = null
                    // Send commands one by one until one of them yields a response code
                    for (command in commands) {
                        val data = NativeProtocolClientUtils.encodeCommand(command)
                        writeChannel.writeAndFlush(data)
                        val responseString = readResponse(readChannel)
                        // parseResponse receives the whole command list and the current command,
                        // and a non-null result is taken as the response code.
                        result = NativeProtocolClientUtils.parseResponse(responseString, commands, command)
                        if (result != null) {
                            break
                        }
                    }
                    // If no command gives a result, including when the array is empty and the loop
                    // never runs, the ERROR_COMMUNICATION code is used instead.
                    val responseCode = result ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value
                    // An exception thrown here leaves the lock and goes to retryWhen, which does
                    // not retry NativeProtocolException subclasses.
                    NativeProtocolClientUtils.checkResponseCode(responseCode, false)
                    FrVatInfo.fromResponse(responseCode)
                }
            }
            // Success is logged and emitted only after the lock is released and the socket is
            // closed.
            val success = LoadState.Success(frVatInfo)
            NativeProtocolClientUtils.logger.log(LogSuccessLambda(success))
            collector.emit(success)
        }
    }

    class TcpIpFailureCoroutine(
        private val dependencies: TcpIpClientDependencies,
        private val commands: Array<String>
    ) {
        /**
         * Loading and Success values pass through untouched; only Failure states are logged.
         */
        fun invoke(failure: LoadState<*>) {
            if (failure is LoadState.Failure<*>) {
                dependencies.logger.log(LogFailureLambda(failure, commands))
            }
        }
    }

    class RetryPolicyCoroutine {
        /**
         * NativeProtocolException is never retried. For other errors, attempts 0, 1 and 2 wait
         * 1000, 2000 and 3000 ms before the next try, and attempt 3 stops, giving at most four
         * runs in total.
         */
        suspend fun invoke(throwable: Throwable, attempt: Long): Boolean {
            return if (throwable is NativeProtocolException || attempt >= 3L) {
                false
            } else {
                val delayMs = 1000L * (1L + attempt)
                NativeProtocolClientUtils.logger.log(LogRetryLambda(throwable, attempt, delayMs))
                delay(delayMs)
                true
            }
        }
    }

    class ErrorMappingCoroutine {
        /**
         * The error is logged before mapping, and the resulting Failure is emitted as the final
         * flow value.
         */
        suspend fun invoke(collector: FlowCollector<LoadState<FrVatInfo>>, failure: Throwable) {
            NativeProtocolClientUtils.logger.log(LogErrorLambda(failure))
            // CancellationException is checked first because TimeoutCancellationException is a
            // subtype. A timeout becomes HostConnectTimeout, while any other cancellation is
            // rethrown so the coroutine still cancels instead of emitting a failure.
            val failureState = when (failure) {
                is CancellationException -> if (failure is TimeoutCancellationException) {
                    LoadState.Failure(PaymentBlockingError.HostConnectTimeout)
                } else {
                    throw failure
                }
                is SocketTimeoutException -> LoadState.Failure(PaymentBlockingError.HostResponseTimeout)
                is IllegalStateException, is IllegalArgumentException -> LoadState.Failure(
                    PaymentBlockingError.CommunicationError(failure.message)
                )
                is OutOfPaperException -> LoadState.Failure(
                    PaymentBlockingError.OutOfPaper(failure.printingWillContinue)
                )
                is CardPaymentDeniedException -> LoadState.Failure(PaymentBlockingError.CardPaymentDenied)
                is CardPaymentNotFoundException -> LoadState.Failure(PaymentBlockingError.CardPaymentNotFound)
                is CardPaymentInProgressException -> LoadState.Failure(PaymentBlockingError.CardPaymentInProgress)
                is BlockingSituationException -> LoadState.Failure(PaymentBlockingError.BlockingSituation)
                is CannotBePerformedException -> LoadState.Failure(
                    PaymentBlockingError.CannotBePerformed(failure.printingWillContinue)
                )
                is NorroRelRequiredException -> LoadState.Failure(PaymentBlockingError.NorroRelRequired)
                is CommandNotPermittedException -> LoadState.Failure(PaymentBlockingError.CommandNotPermitted)
                is LicenseIssueException -> LoadState.Failure(PaymentBlockingError.LicenseIssue)
                is UnsupportedEncodingCharsetException -> LoadState.Failure(
                    PaymentBlockingError.UnexpectedResult(failure.message)
                )
                is SerialDeviceNotConnectedException -> LoadState.Failure(PaymentBlockingError.SerialDeviceNotConnected)
                else -> ErrorMapping.toFailure(failure)
            }
            collector.emit(failureState)
        }
    }

    // --- USB RS-232 Transport Coroutines ---

    class UsbSerialDeviceCoroutine(private val dependencies: UsbRs232ClientDependencies) {
        /**
         * Looks up the manager serial device. If none is found, it logs and throws
         * SerialDeviceNotConnectedException, which the USB error mapper reports as
         * SerialDeviceNotConnected.
         */
        suspend fun invoke() =
            dependencies.deviceManager.findDevice(UsbDeviceType.MANAGER) ?: run {
                dependencies.logger.log(SerialDeviceNotConnectedLog)
                throw SerialDeviceNotConnectedException
            }
    }

    class UsbSendCommandsCoroutine(
        private val dependencies: UsbRs232ClientDependencies,
        private val commands: Array<String>
    ) {
        /**
         * Follows the same steps as the TCP path: emit Loading, take the mutex, find the device
         * within callTimeout, send commands until one parses, then emit Success after the lock is
         * released.
         */
        suspend fun invoke(collector: FlowCollector<LoadState<FrVatInfo>>) {
            collector.emit(LoadState.Loading)
            val frVatInfo = dependencies.mutex.withLock {
                val serialDevice = withTimeout(NativeProtocolClientUtils.callTimeout) {
                    UsbSerialDeviceCoroutine(dependencies).invoke()
                }
                dependencies.logger.log(LogUsbCommandsLambda(commands))
                var result: String? = null
                // Send commands one by one until one of them yields a response code
                for (command in commands) {
                    val data = NativeProtocolClientUtils.encodeCommand(command)
                    // FtClose and FtCardStart wait for the long response timeout, and every other
                    // command uses the short one.
                    val timeout = if (command == NativeProtocolCommand.FtClose.command ||
                        command == NativeProtocolCommand.FtCardStart.command) {
                        ProtocolTimeouts.longTimeout
                    } else {
                        ProtocolTimeouts.shortTimeout
                    }
                    val responseBytes = UsbSerialDeviceUtils.sendAndReceive(serialDevice, data, timeout)
                    // The raw reply bytes are decoded as windows-1250 before being parsed.
                    val responseString = responseBytes.toString(Charset.forName("windows-1250"))
                    result = NativeProtocolClientUtils.parseResponse(responseString, commands, command)
                    if (result != null) {
                        break
                    }
                }
                // The same fallback to ERROR_COMMUNICATION applies when no command yields a code
                // or the list is empty.
                val responseCode = result ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value
                NativeProtocolClientUtils.checkResponseCode(responseCode, false)
                FrVatInfo.fromResponse(responseCode)
            }
            val success = LoadState.Success(frVatInfo)
            NativeProtocolClientUtils.logger.log(LogUsbSuccessLambda(success))
            collector.emit(success)
        }
    }

    class UsbRetryPolicyCoroutine {
        /**
         * Uses the same schedule as the TCP policy: no retry for NativeProtocolException,
         * otherwise waits of 1000, 2000 and 3000 ms for attempts 0 to 2, and a stop at attempt 3.
         */
        suspend fun invoke(throwable: Throwable, attempt: Long): Boolean {
            return if (throwable is NativeProtocolException || attempt >= 3L) {
                false
            } else {
                val delayMs = 1000L * (1L + attempt)
                NativeProtocolClientUtils.logger.log(LogRetryUsbLambda(throwable, attempt, delayMs))
                delay(delayMs)
                true
            }
        }
    }

    class UsbErrorMappingCoroutine {
        suspend fun invoke(collector: FlowCollector<LoadState<FrVatInfo>>, failure: Throwable) {
            NativeProtocolClientUtils.logger.log(LogErrorUsbLambda(failure))
            // The mapping matches the TCP one. Here a TimeoutCancellationException comes from the
            // device lookup exceeding callTimeout, yet it is still reported as HostConnectTimeout.
            val failureState = when (failure) {
                is CancellationException -> if (failure is TimeoutCancellationException) {
                    LoadState.Failure(PaymentBlockingError.HostConnectTimeout)
                } else {
                    throw failure
                }
                is SocketTimeoutException -> LoadState.Failure(PaymentBlockingError.HostResponseTimeout)
                is IllegalStateException, is IllegalArgumentException -> LoadState.Failure(
                    PaymentBlockingError.CommunicationError(failure.message)
                )
                is OutOfPaperException -> LoadState.Failure(
                    PaymentBlockingError.OutOfPaper(failure.printingWillContinue)
                )
                is CardPaymentDeniedException -> LoadState.Failure(PaymentBlockingError.CardPaymentDenied)
                is CardPaymentNotFoundException -> LoadState.Failure(PaymentBlockingError.CardPaymentNotFound)
                is CardPaymentInProgressException -> LoadState.Failure(PaymentBlockingError.CardPaymentInProgress)
                is BlockingSituationException -> LoadState.Failure(PaymentBlockingError.BlockingSituation)
                is CannotBePerformedException -> LoadState.Failure(
                    PaymentBlockingError.CannotBePerformed(failure.printingWillContinue)
                )
                is NorroRelRequiredException -> LoadState.Failure(PaymentBlockingError.NorroRelRequired)
                is CommandNotPermittedException -> LoadState.Failure(PaymentBlockingError.CommandNotPermitted)
                is LicenseIssueException -> LoadState.Failure(PaymentBlockingError.LicenseIssue)
                is UnsupportedEncodingCharsetException -> LoadState.Failure(
                    PaymentBlockingError.UnexpectedResult(failure.message)
                )
                is SerialDeviceNotConnectedException -> LoadState.Failure(PaymentBlockingError.SerialDeviceNotConnected)
                else -> ErrorMapping.toFailure(failure)
            }
            // This emitted failure is the last value of the USB flow, after any Loading values
            // from earlier attempts.
            collector.emit(failureState)
        }
    }
}
