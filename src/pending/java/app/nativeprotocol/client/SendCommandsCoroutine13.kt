/*
 * Sends a batch of native-protocol command strings to a device over TCP/IP or a USB serial link
 * and reports the outcome as a flow of LoadState values. invoke reads the connection mode from the
 * settings, then wraps a sender in further flow stages. The sender emits Loading and then Success,
 * the retry stages run it again on non-protocol failures, and the error mappers turn the final
 * exception into one Failure. On TCP, a last stage logs each Failure together with the commands.
 * Each sender holds its dependencies' mutex for the whole exchange, so calls that share those
 * dependencies run one at a time, and it stops at the first reply that yields a response code.
 */
package app.nativeprotocol.client

import app.status.PaymentError
import app.fiscal.model.NativeProtocolResponse
import logging.LogEvent
import app.peripherals.usb.UsbSerialDeviceUtils
import app.status.LoadState
import io.ktor.network.sockets.InetSocketAddress
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.ktor.utils.io.writeFully
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import java.util.concurrent.CancellationException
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
 * Holds the client whose settings, TCP socket and USB connection are used, and the commands to
 * send in order. invoke writes every resulting state into the caller's collector.
 */
class SendCommandsCoroutine13(
    private val client: NativeProtocolClientImpl,
    private val commands: Array<String>
) {
    /**
     * Resolves the config once per call and then hands the wrapped flow to emitAll, so this
     * suspends until that flow completes. If the config cannot be read, it emits one
     * CommunicationError failure and nothing else, and that failure does not pass through
     * FailureLogger.
     */
    suspend operator fun invoke(collector: FlowCollector<LoadState<NativeProtocolResponse>>) {
        val config = ProtocolConfigResolver(client.settings).resolve()
        if (config == null) {
            collector.emit(LoadState.Failure(PaymentError.CommunicationError("Failed to get protocol config.")))
            return
        }
        // The mode picks the transport. The USB chain has no FailureLogger stage, so USB failures
        // are logged only by UsbErrorMapper, without the command list.
        when (val mode = config.mode) {
            is NativeProtocolMode.TcpIp -> {
                val dependencies = client.tcpSocket
                // Copies the array so later changes to the caller's array do not alter what is
                // sent or logged. The same copy feeds both the sender and FailureLogger.
                val commandList = commands.copyOf()
                // The wrapping order matters. RetryPolicy sits inside ErrorMapper, so failures are
                // retried before they are mapped, and FailureLogger sits outside, so it sees the
                // mapped Failure. Each retry runs the sender from the start, so Loading is emitted
                // again for every attempt.
                collector.emitAll(
                    FailureLogger(
                        dependencies,
                        commandList,
                        ErrorMapper(
                            RetryPolicy(
                                TcpSendCommandsCoroutine(
                                    dependencies,
                                    mode.hostname,
                                    mode.port,
                                    commandList
                                ).flow()
                            ).flow()
                        ).flow()
                    ).flow()
                )
            }

            NativeProtocolMode.Usb -> {
                val dependencies = client.usbConnection
                collector.emitAll(
                    UsbErrorMapper(
                        UsbRetryPolicy(
                            UsbSendCommandsCoroutine(dependencies, commands.copyOf()).flow()
                        ).flow()
                    ).flow()
                )
            }
        }
    }

    /**
     * combine waits until all three settings flows have emitted. firstOrNull takes that first
     * combined value, or returns null if the combined flow completes without one. Only USB_ANDROID
     * selects USB; any other printer type uses TCP/IP with the stored hostname and port.
     */
    class ProtocolConfigResolver(private val settings: SettingsStore) {
        suspend fun resolve(): NativeProtocolConfig? =
            combine(
                settings.printerType(),
                settings.hostname(),
                settings.port()
            ) { printerType, hostname, port ->
                when (printerType) {
                    PrinterTypeOption.USB_ANDROID -> NativeProtocolConfig(NativeProtocolMode.Usb)
                    else -> NativeProtocolConfig(NativeProtocolMode.TcpIp(hostname, port))
                }
            }.firstOrNull()
    }

    /**
     * attempt starts at 0, so the retries wait 1000, 2000 and then 3000 ms. At attempt 3 it gives
     * up and the exception reaches ErrorMapper, so the sender runs at most four times.
     */
    class RetryPolicy(private val flow: Flow<LoadState<NativeProtocolResponse>>) {
        // Retries up to three times with a growing delay, but never on protocol errors.
        fun flow(): Flow<LoadState<NativeProtocolResponse>> =
            flow.retryWhen { cause, attempt ->
                when {
                    // NativeProtocolException and its subtypes pass on at once, with no delay and
                    // no further run.
                    cause is NativeProtocolException -> false
                    attempt >= 3 -> false
                    else -> {
                        val delay = 1000L * (1 + attempt)
                        NativeProtocolClientUtils.logger.post {
                            RetryLogMessage(cause, attempt, delay).log()
                        }
                        // No lock is held during this wait, because withLock already released the
                        // mutex when the exception left the sender.
                        delay(delay)
                        true
                    }
                }
            }

        /**
         * attempt is logged exactly as retryWhen supplies it, so the first retry shows attempt 0.
         */
        class RetryLogMessage(
            private val cause: Throwable,
            private val attempt: Long,
            private val delay: Long
        ) {
            fun log(): LogEvent =
                LogEvent.Message(
                    "Retrying failed native protocol call [${cause.message}], attempt: $attempt, retrying in $delay ms..."
                )
        }
    }

    /**
     * catch only sees exceptions that come from upstream, that is, after RetryPolicy has given up.
     * It logs the cause and then emits exactly one Failure, and the flow then completes normally
     * unless mapError rethrows.
     */
    class ErrorMapper(private val flow: Flow<LoadState<NativeProtocolResponse>>) {
        fun flow(): Flow<LoadState<NativeProtocolResponse>> =
            flow.catch { cause ->
                NativeProtocolClientUtils.logger.post { ErrorLogMessage(cause).log() }
                emit(mapError(cause))
            }

        /**
         * The first matching branch wins. Example: a withTimeout expiry while connecting throws
         * TimeoutCancellationException, which is a CancellationException, and it becomes
         * HostConnectTimeout. Any other CancellationException is rethrown, so a cancelled
         * collector is not turned into a result. Exceptions not listed here go to toFailure.
         */
        private fun mapError(cause: Throwable): LoadState<NativeProtocolResponse> =
            when (cause) {
                is CancellationException -> {
                    // Only timeouts are reported; any other cancellation propagates.
                    if (cause !is TimeoutCancellationException) throw cause
                    LoadState.Failure(PaymentError.HostConnectTimeout)
                }

                is SocketTimeoutException -> LoadState.Failure(PaymentError.HostResponseTimeout)
                is IllegalStateException,
                is IllegalArgumentException -> LoadState.Failure(
                    PaymentError.CommunicationError(cause.message)
                )

                is OutOfPaperException -> LoadState.Failure(
                    PaymentError.OutOfPaper(cause.printingWillContinue)
                )

                is CardPaymentDeniedException -> LoadState.Failure(PaymentError.CardPaymentDenied)
                is CardPaymentNotFoundException -> LoadState.Failure(PaymentError.CardPaymentNotFound)
                is CardPaymentInProgressException -> LoadState.Failure(PaymentError.CardPaymentInProgress)
                is BlockingSituationException -> LoadState.Failure(PaymentError.BlockingSituation)
                is CannotBePerformedException -> LoadState.Failure(
                    PaymentError.CannotBePerformed(cause.printingWillContinue)
                )

                is NorroRelRequiredException -> LoadState.Failure(PaymentError.NorroRelRequired)
                is CommandNotPermittedException -> LoadState.Failure(PaymentError.CommandNotPermitted)
                is LicenseIssueException -> LoadState.Failure(PaymentError.LicenseIssue)
                is UnsupportedEncodingCharsetException -> LoadState.Failure(
                    PaymentError.UnexpectedResult(cause.message)
                )

                is SerialDeviceNotConnectedException -> LoadState.Failure(
                    PaymentError.SerialDeviceNotConnected
                )

                else -> cause.toFailure()
            }

        /**
         * The event carries the cause object itself, not only its message as the retry message
         * does.
         */
        class ErrorLogMessage(private val cause: Throwable) {
            fun log(): LogEvent =
                LogEvent.Throwable(cause, "Error while making native protocol call.")
        }
    }

    /**
     * Passes every state through unchanged. It adds a log entry only for Failure states, pairing
     * each with the commands sent; Loading and Success are not logged here.
     */
    class FailureLogger(
        private val dependencies: TcpIpClientDependencies,
        private val commands: Array<String>,
        private val flow: Flow<LoadState<NativeProtocolResponse>>
    ) {
        fun flow(): Flow<LoadState<NativeProtocolResponse>> =
            flow.onEach { result ->
                if (result is LoadState.Failure<*>) {
                    dependencies.logger.post {
                        FailureLogMessage(result, commands).log()
                    }
                }
            }

        class FailureLogMessage(
            private val failure: LoadState.Failure<*>,
            private val commands: Array<String>
        ) {
            fun log(): LogEvent {
                // joinToString uses its default comma-and-space separator, so commands A and B
                // appear as "A, B".
                val commandsList = commands.joinToString()
                return LogEvent.Message(
                    "SendCommands: failure = [$failure], commands = [$commandsList]"
                )
            }
        }
    }

    /**
     * Emits Loading, then runs the exchange and emits one Success. Every failure is thrown rather
     * than emitted, which leaves retrying and mapping to the outer stages.
     */
    class TcpSendCommandsCoroutine(
        private val dependencies: TcpIpClientDependencies,
        private val hostname: String,
        private val port: Int,
        private val commandList: Array<String>
    ) {
        /**
         * flowOn runs this block, including the lock and all socket work, on the dependencies'
         * dispatcher, while the collector keeps its own context.
         */
        fun flow(): Flow<LoadState<NativeProtocolResponse>> =
            flow<LoadState<NativeProtocolResponse>> {
                // Loading is emitted before the lock is taken, so the caller sees it even while
                // another call holds the mutex.
                emit(LoadState.Loading)
                dependencies.logger.post { TcpHostLogMessage(hostname, port).log() }
                // The host and command logs are also posted before the lock, so they appear even
                // if the call then waits.
                dependencies.logger.post { CommandsLogMessage(commandList).log() }
                // The mutex belongs to the shared TCP dependencies, so exchanges through the same
                // client never interleave. It stays held through connect, every write and read,
                // and close, and withLock releases it on any exception.
                val response = dependencies.mutex.withLock {
                    // Only the connect is bounded by this timeout. Its expiry surfaces as
                    // TimeoutCancellationException, which ErrorMapper reports as
                    // HostConnectTimeout.
                    val tcpClient = withTimeout(NativeProtocolClientUtils.timeout) {
                        TcpSendRequest(dependencies, hostname, port).connect()
                    }
                    // use closes the socket when the block ends, whether with a result or an
                    // exception, so each run, including each retry, opens a fresh connection.
                    tcpClient.use { socket ->
                        val reader = socket.openReadChannel()
                        // With autoFlush, each writeFully reaches the socket without a separate
                        // flush before its reply is read.
                        val writer = socket.openWriteChannel(autoFlush = true)
                        // Stops at the first command whose reply yields a response code.
                        var lastMessage: String? = null
                        // Each command is written and its reply read before the next one is sent.
                        // Example: for commands A, B and C, if A's reply yields null and B's
                        // yields a code, C is never sent and B's code is checked below.
                        for (index in commandList.indices) {
                            writer.writeFully(NativeProtocolClientUtils.encodeFrame(commandList[index]))
                            lastMessage = NativeProtocolClientUtils.handleCommandResponse(
                                reader.readEncodedResponse(),
                                commandList,
                                commandList[index]
                            )
                            if (lastMessage != null) break
                        }
                        // If the loop ends with no code, including when the command list is empty,
                        // the communication-error code is passed instead. Reaching Success
                        // therefore needs a code from the device that this check lets through.
                        NativeProtocolClientUtils.throwOnErrorCode(
                            lastMessage ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value,
                            false
                        )
                        // The reply content is not returned; success is signalled only by the
                        // General value.
                        NativeProtocolResponse.General
                    }
                }
                // This is posted after the lock has been released and before Success is emitted.
                NativeProtocolClientUtils.logger.post { TcpSuccessLogMessage(response).log() }
                emit(LoadState.Success(response))
            }
                .flowOn(dependencies.dispatcher)

        class TcpHostLogMessage(
            private val hostname: String,
            private val port: Int
        ) {
            fun log(): LogEvent =
                LogEvent.Message(
                    "SendCommands: hostname = [$hostname], port = [$port]"
                )
        }

        class CommandsLogMessage(
            private val commands: Array<String>
        ) {
            fun log(): LogEvent =
                LogEvent.Message(
                    "SendCommands: commands = [${commands.joinToString()}]"
                )
        }

        class TcpSendRequest(
            private val dependencies: TcpIpClientDependencies,
            private val hostname: String,
            private val port: Int
        ) {
            suspend fun connect() =
                aSocket(dependencies.selectorManager)
                    .tcp()
                    .connect(InetSocketAddress(hostname, port)) {
                        // TCP_SOCKET_TIMEOUT is converted to whole milliseconds, so any fraction
                        // below one millisecond is dropped.
                        socketTimeout = TCP_SOCKET_TIMEOUT.inWholeMilliseconds
                    }
        }

        class TcpSuccessLogMessage(private val data: NativeProtocolResponse.General) {
            fun log(): LogEvent =
                LogEvent.Message("Success response: $data")
        }
    }

    /**
     * Works like the TCP sender over a serial device: the same Loading state, lock, stop at the
     * first code, and final check. The device is looked up instead of connected, and each command
     * gets its own send timeout.
     */
    class UsbSendCommandsCoroutine(
        private val dependencies: UsbRs232ClientDependencies,
        private val commandList: Array<String>
    ) {
        fun flow(): Flow<LoadState<NativeProtocolResponse>> =
            flow<LoadState<NativeProtocolResponse>> {
                emit(LoadState.Loading)
                // The USB dependencies' mutex keeps exchanges on the serial device from
                // interleaving. It is held from the device lookup to the final check.
                val response = dependencies.mutex.withLock {
                    // The timeout bounds only the device lookup, and its expiry becomes
                    // HostConnectTimeout in UsbErrorMapper.
                    val usbDevice = withTimeout(NativeProtocolClientUtils.timeout) {
                        SerialDeviceFetcher(dependencies).fetch()
                    }
                    // Unlike on TCP, the commands are logged only after the device was found,
                    // inside the lock.
                    dependencies.logger.post { UsbCommandsLogMessage(commandList).log() }
                    // Stops at the first command whose reply yields a response code.
                    var lastMessage: String? = null
                    for (command in commandList) {
                        val encoded = NativeProtocolClientUtils.encodeFrame(command)
                        // FtClose and FtCardStart get the long timeout and every other command the
                        // short one. The match is exact string equality with the command text.
                        val timeout = if (command == NativeProtocolCommand.FtClose.command ||
                            command == NativeProtocolCommand.FtCardStart.command
                        ) {
                            ProtocolTimeouts.longTimeout
                        } else {
                            ProtocolTimeouts.shortTimeout
                        }
                        // The raw reply bytes are decoded as windows-1250 text before
                        // handleCommandResponse reads them.
                        lastMessage = NativeProtocolClientUtils.handleCommandResponse(
                            UsbSerialDeviceUtils.sendCommand(usbDevice, encoded, timeout)
                                .toString(Charset.forName("windows-1250")),
                            commandList,
                            command
                        )
                        if (lastMessage != null) break
                    }
                    // As on TCP, when no reply yields a code or there are no commands, the
                    // communication-error code is checked.
                    NativeProtocolClientUtils.throwOnErrorCode(
                        lastMessage ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value,
                        false
                    )
                    NativeProtocolResponse.General
                }
                NativeProtocolClientUtils.logger.post { UsbSuccessLogMessage(response).log() }
                emit(LoadState.Success(response))
            }
                .flowOn(dependencies.dispatcher)

        /**
         * Looks up the device registered under UsbDeviceType.MANAGER. A missing device is logged
         * and becomes SerialDeviceNotConnectedException, which UsbErrorMapper reports as
         * SerialDeviceNotConnected.
         */
        class SerialDeviceFetcher(private val dependencies: UsbRs232ClientDependencies) {
            suspend fun fetch(): SerialDevice {
                val manager = dependencies
                    .usbRs232DeviceManager
                    .getDevice(UsbDeviceType.MANAGER)
                if (manager == null) {
                    dependencies.logger.post { SerialDeviceNullProvider.instance().log() }
                    // The exception is thrown as one shared object, not a new instance.
                    throw SerialDeviceNotConnectedException
                }
                return manager
            }
        }

        class UsbCommandsLogMessage(
            private val commands: Array<String>
        ) {
            fun log(): LogEvent =
                LogEvent.Message(
                    "SendCommands: commands = [${commands.joinToString()}]"
                )
        }

        class UsbSuccessLogMessage(private val data: NativeProtocolResponse.General) {
            fun log(): LogEvent =
                LogEvent.Message("Success response: $data")
        }
    }

    /**
     * Uses the same schedule as RetryPolicy: waits of 1000, 2000 and 3000 ms for attempts 0 to 2,
     * then it stops at attempt 3. Each retry looks up the device again from scratch.
     */
    class UsbRetryPolicy(private val flow: Flow<LoadState<NativeProtocolResponse>>) {
        // Retries up to three times with a growing delay, but never on protocol errors.
        fun flow(): Flow<LoadState<NativeProtocolResponse>> =
            flow.retryWhen { cause, attempt ->
                when {
                    cause is NativeProtocolException -> false
                    attempt >= 3 -> false
                    else -> {
                        val delay = 1000L * (1 + attempt)
                        NativeProtocolClientUtils.logger.post {
                            UsbRetryLogMessage(cause, attempt, delay).log()
                        }
                        delay(delay)
                        true
                    }
                }
            }

        class UsbRetryLogMessage(
            private val cause: Throwable,
            private val attempt: Long,
            private val delay: Long
        ) {
            fun log(): LogEvent =
                LogEvent.Message(
                    "Retrying failed native protocol call [${cause.message}], attempt: $attempt, retrying in $delay ms..."
                )
        }
    }

    /**
     * This is the outermost USB stage, so the Failure it emits goes straight to the caller's
     * collector.
     */
    class UsbErrorMapper(private val flow: Flow<LoadState<NativeProtocolResponse>>) {
        fun flow(): Flow<LoadState<NativeProtocolResponse>> =
            flow.catch { cause ->
                NativeProtocolClientUtils.logger.post { UsbErrorLogMessage(cause).log() }
                emit(mapError(cause))
            }

        /**
         * Example: a device lookup that runs past the timeout becomes HostConnectTimeout, and a
         * missing device becomes SerialDeviceNotConnected.
         */
        private fun mapError(cause: Throwable): LoadState<NativeProtocolResponse> =
            when (cause) {
                is CancellationException -> {
                    // Only timeouts are reported; any other cancellation propagates.
                    if (cause !is TimeoutCancellationException) throw cause
                    LoadState.Failure(PaymentError.HostConnectTimeout)
                }

                is SocketTimeoutException -> LoadState.Failure(PaymentError.HostResponseTimeout)
                is IllegalStateException,
                is IllegalArgumentException -> LoadState.Failure(
                    PaymentError.CommunicationError(cause.message)
                )

                is OutOfPaperException -> LoadState.Failure(
                    PaymentError.OutOfPaper(cause.printingWillContinue)
                )

                is CardPaymentDeniedException -> LoadState.Failure(PaymentError.CardPaymentDenied)
                is CardPaymentNotFoundException -> LoadState.Failure(PaymentError.CardPaymentNotFound)
                is CardPaymentInProgressException -> LoadState.Failure(PaymentError.CardPaymentInProgress)
                is BlockingSituationException -> LoadState.Failure(PaymentError.BlockingSituation)
                is CannotBePerformedException -> LoadState.Failure(
                    PaymentError.CannotBePerformed(cause.printingWillContinue)
                )

                is NorroRelRequiredException -> LoadState.Failure(PaymentError.NorroRelRequired)
                is CommandNotPermittedException -> LoadState.Failure(PaymentError.CommandNotPermitted)
                is LicenseIssueException -> LoadState.Failure(PaymentError.LicenseIssue)
                is UnsupportedEncodingCharsetException -> LoadState.Failure(
                    PaymentError.UnexpectedResult(cause.message)
                )

                is SerialDeviceNotConnectedException -> LoadState.Failure(
                    PaymentError.SerialDeviceNotConnected
                )

                else -> cause.toFailure()
            }

        class UsbErrorLogMessage(private val cause: Throwable) {
            fun log(): LogEvent =
                LogEvent.Throwable(cause, "Error while making native protocol call.")
        }
    }
}
