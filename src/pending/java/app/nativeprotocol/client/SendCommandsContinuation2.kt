/*
 * Sends a list of native protocol command strings to a control printer and turns its reply into an
 * FtDocInfo, reporting progress as LoadState values. invokeSuspend reads the printer type, host
 * and port settings once. ProtocolConfigLookup turns them into a USB or TCP/IP mode, and the
 * matching runner forwards its own flow into the caller's collector. Each runner emits Loading,
 * takes its connection mutex, opens a socket or finds a serial device under a timeout, writes the
 * commands in order until one yields a response, and parses the tab-separated reply. Errors pass
 * through a retry policy with a growing delay and then an error mapper that turns known exceptions
 * into LoadState.Failure values.
 */
package app.nativeprotocol.client

import channels.writeBytes
import errors.mapToFailure
import app.fiscal.model.FtDocInfo
import io.SOCKET_TIMEOUT
import io.TcpIpClientDependencies
import io.UsbRs232ClientDependencies
import app.peripherals.usb.UsbSerialDeviceUtils
import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.readResponse
import io.serialDeviceNotConnectedLog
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
import logging.LogEvent.Error.ThrowableEvent
import logging.LogEvent.Message.MessageEvent
import nativeprotocol.client.NativeProtocolClientUtils
import printer.PrinterSettings.ControlPrinter.PrinterType
import serial.SerialDevice
import app.status.LoadState
import app.status.PaymentError
import usbserial.SerialDeviceCommunication
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolConfig
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolMode
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolResponseCode
import sk.aldatra.kit.provider.nativeprotocol.common.NativeProtocolException
import sk.aldatra.kit.provider.nativeprotocol.common.BlockingSituationException
import sk.aldatra.kit.provider.nativeprotocol.common.CannotBePerformedException
import sk.aldatra.kit.provider.nativeprotocol.common.CardPaymentDeniedException
import sk.aldatra.kit.provider.nativeprotocol.common.CardPaymentInProgressException
import sk.aldatra.kit.provider.nativeprotocol.common.CardPaymentNotFoundException
import sk.aldatra.kit.provider.nativeprotocol.common.CommandNotPermittedException
import sk.aldatra.kit.provider.nativeprotocol.common.NorroRelRequiredException
import sk.aldatra.kit.provider.nativeprotocol.common.LicenseIssueException
import sk.aldatra.kit.provider.nativeprotocol.common.OutOfPaperException
import sk.aldatra.kit.provider.nativeprotocol.common.SerialDeviceNotConnectedException
import sk.aldatra.kit.provider.nativeprotocol.common.UnsupportedEncodingCharsetException
import sk.aldatra.kit.provider.peripherals.data.usb.UsbDeviceType

/**
 * Sends native protocol commands over TCP/IP or USB.
 *
 * Emits load states into the given collector and a final [FtDocInfo] in case of success.
 */
internal class SendCommandsContinuation2(
    private val client: ClientContext,
    private val commands: Array<out String>
) {

    /**
     * Runs one send. The printer settings are read once; then either a single Failure is emitted
     * because no config is available, or every state of the chosen transport's flow is forwarded
     * into the given collector. Suspends until that sequence completes.
     */
    suspend operator fun invokeSuspend(
        `$this$flow`: FlowCollector<LoadState<FtDocInfo>>
    ) {
        // combine emits only after each of the three settings flows has produced a value.
        // firstOrNull takes that first combination and stops collecting, so later settings changes
        // do not affect this send. The result is null when the combined flow completes without
        // emitting, for example when a settings flow finishes empty.
        val protocolConfig = combine(
            client.settings.controlPrinterType(),
            client.settings.controlPrinterHostname(),
            client.settings.controlPrinterPort()
        ) { mode, hostname, port ->
            ProtocolConfigLookup(mode, hostname, port).invokeSuspend()
        }.firstOrNull()
        // Without a config no transport can be chosen, so this CommunicationError is the only
        // state emitted; no Loading precedes it.
        if (protocolConfig == null) {
            `$this$flow`.emit(
                LoadState.Failure(
                    PaymentError.PaymentBlockingError.CommunicationError(
                        "Failed to get protocol config."
                    )
                )
            )
            return
        }
        when (protocolConfig.mode) {
            is NativeProtocolMode.TcpIp -> {
                val tcpIpDependencies = client.tcpSocket
                // The enclosing branch already matched TcpIp, so these casts always succeed.
                val hostname = (protocolConfig.mode as NativeProtocolMode.TcpIp).hostname
                val port = (protocolConfig.mode as NativeProtocolMode.TcpIp).port
                // copyOf gives the runner its own array, so changes to the caller's array after
                // this point do not alter what is sent.
                val commands = commands.copyOf()

                TcpIpSendCommands(tcpIpDependencies, hostname, port, commands).run(`$this$flow`)

            }

            // In USB mode the hostname and port settings play no part.
            NativeProtocolMode.Usb -> {
                val usbRs232Dependencies = client.usbConnection
                val commands = commands.copyOf()

                UsbSendCommands(usbRs232Dependencies, commands).run(`$this$flow`)
            }
        }
    }

    /**
     * Holds the three settings values taken from one combine emission.
     */
    class ProtocolConfigLookup(
        private val mode: PrinterType,
        private val hostname: String,
        private val port: Int
    ) {
        /**
         * Builds the protocol config: USB for [PrinterType.USB_ANDROID], TCP/IP with the given host and port otherwise.
         */
        suspend operator fun invokeSuspend(): NativeProtocolConfig {
            // Only USB_ANDROID selects USB; every other printer type goes to the TCP/IP branch
            // with the configured host and port.
            return when (mode) {
                PrinterType.USB_ANDROID -> NativeProtocolConfig(
                    mode = NativeProtocolMode.Usb,
                )

                else -> NativeProtocolConfig(
                    mode = NativeProtocolMode.TcpIp(
                        hostname = hostname,
                        port = port
                    )
                )
            }
        }
    }

    /**
     * Performs the exchange over a new TCP connection for each attempt (connect, send, read,
     * parse), with retries and error mapping layered on the flow.
     */
    class TcpIpSendCommands(
        private val dependencies: TcpIpClientDependencies,
        private val hostname: String,
        private val port: Int,
        private val commands: Array<out String>
    ) {
        /**
         * emitAll forwards every state of the inner flow, retries included, into the outer
         * collector and returns when that flow completes or rethrows.
         */
        suspend fun run(`$this$flow$iv`: FlowCollector<LoadState<FtDocInfo>>) {
            // flowOn runs the body on dependencies.dispatcher, while retry, catch and onEach run
            // in the collector's context. retryWhen sits before catch, so an error becomes a
            // Failure only after the retry policy gives up, and onEach after catch sees that
            // mapped Failure.
            `$this$flow$iv`.emitAll(
                flow<LoadState<FtDocInfo>> {
                    // Loading comes first on each attempt. Because retryWhen collects this flow
                    // again from the start, a retried call emits Loading again.
                    emit(LoadState.Loading)
                    dependencies.logger.log(HostPortLogMessage(hostname, port))
                    dependencies.logger.log(
                        CommandsLogMessage(commands)
                    )

                    // The mutex is held from connect until the reply is parsed, so calls sharing
                    // these dependencies never interleave their command sequences. It is released
                    // before Success is emitted.
                    val fto = dependencies.mutex.withLock {
                        // Only the connect is bounded by TIMEOUT_MS; the command loop is outside
                        // this withTimeout. A TimeoutCancellationException from here is reported
                        // by ErrorMapper as HostConnectTimeout.
                        val socket = withTimeout(NativeProtocolClientUtils.TIMEOUT_MS) {
                            TcpIpSendRequest(dependencies, hostname, port).invokeSuspend()
                        }
                        // use closes the socket when the block ends, whether the reply parsed or
                        // an exception was thrown, so each retry starts with a fresh connection.
                        socket.use {
                            val readChannel = socket.openReadChannel()
                            val writeChannel = socket.openWriteChannel()
                            // Commands are sent one by one until one of them yields a response
                            var response: String? = null
                            // Each command's reply is read before the next command is written.
                            // handleCommandResponse gets the reply together with the full list and
                            // the current command. A null return moves on to the next command.
                            for (command in commands) {
                                writeBytes(writeChannel, NativeProtocolClientUtils.encodeCommand(command))
                                response = NativeProtocolClientUtils.handleCommandResponse(
                                    readResponse(readChannel),
                                    commands,
                                    command
                                )
                                if (response != null) {
                                    break
                                }
                            }
                            // If no command produced a response, including when the array is
                            // empty, the ERROR_COMMUNICATION code becomes the result and goes
                            // through the same error-code check as a real reply.
                            val result = response ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value

                            NativeProtocolClientUtils.throwOnErrorCode(result, false)

                            // A success reply holds at least six tab-separated fields: two
                            // integers followed by four strings. For example, "12\t34\ta\tb\tc\td"
                            // becomes FtDocInfo(12, 34, "a", "b", "c", "d"), and extra fields are
                            // ignored. A non-numeric first or second field makes toInt throw
                            // NumberFormatException, an IllegalArgumentException. RetryPolicy
                            // retries it, and ErrorMapper then reports it as CommunicationError.
                            val splitted = result.split('\t')
                            FtDocInfo(
                                splitted[0].toInt(),
                                splitted[1].toInt(),
                                splitted[2],
                                splitted[3],
                                splitted[4],
                                splitted[5]
                            )
                        }
                    }

                    // Success is logged and emitted outside the lock, so handling it does not keep
                    // the mutex held.
                    val success = LoadState.Success(fto)
                    NativeProtocolClientUtils.logger.log(SuccessResponseLogMessage(success))
                    emit(success)
                }.flowOn(dependencies.dispatcher)
                    .retryWhen { cause, attempt ->
                        RetryPolicy(cause, attempt).invokeSuspend()
                    }.catch { error ->
                        ErrorMapper(this, error).invokeSuspend()
                    }.onEach { result ->
                        TcpIpFailureLogger(dependencies, commands).invokeSuspend(result)
                    }
            )
        }

        /**
         * Opens the TCP connection with ktor's socket builder on the shared selector manager.
         */
        class TcpIpSendRequest(
            private val dependencies: TcpIpClientDependencies,
            private val hostname: String,
            private val port: Int
        ) {
            suspend operator fun invokeSuspend(): Socket {
                // socketTimeout takes milliseconds, so the Duration SOCKET_TIMEOUT is converted
                // with inWholeMilliseconds. A SocketTimeoutException that ends the attempt is
                // reported as HostResponseTimeout.
                return aSocket(dependencies.selectorManager).tcp().connect(hostname, port) {
                    socketTimeout = SOCKET_TIMEOUT.inWholeMilliseconds
                }
            }
        }

        /**
         * The log messages here are function objects: their text is only built when invoke is
         * called.
         */
        class HostPortLogMessage(private val hostname: String, private val port: Int) : () -> MessageEvent {
            override operator fun invoke(): MessageEvent {
                return MessageEvent("SendCommands: hostname = [$hostname], port = [$port]")
            }
        }

        /**
         * Joins the commands with ", " in array order, so the log shows what is written and in
         * which sequence.
         */
        class CommandsLogMessage(private val commands: Array<out String>) : () -> MessageEvent {
            override operator fun invoke(): MessageEvent {
                return MessageEvent(
                    "SendCommands: commands = [${
                        (commands).joinToString(", ")
                    }]"
                )
            }
        }

        /**
         * The logged text comes from the toString of the parsed FtDocInfo.
         */
        class SuccessResponseLogMessage(private val success: LoadState.Success<FtDocInfo>) : () -> MessageEvent {
            override operator fun invoke(): MessageEvent {
                return MessageEvent("Success response: ${success.data}")
            }
        }

        /**
         * Carries the throwable itself alongside a fixed message, not just its text.
         */
        class ErrorLogMessage(private val error: Throwable) : () -> ThrowableEvent {
            override operator fun invoke(): ThrowableEvent {
                return ThrowableEvent(error, "Error while making native protocol call.")
            }
        }

        /**
         * Pairs the Failure state with the commands that were sent for it.
         */
        class FailureLogMessage(
            private val failure: LoadState<FtDocInfo>,
            private val commands: Array<out String>
        ) : () -> MessageEvent {
            override operator fun invoke(): MessageEvent {
                return MessageEvent(
                    "SendCommands: failure = [$failure], commands = [${
                        (commands).joinToString(", ")
                    }]"
                )
            }
        }

        /**
         * Turns the exception that ended the flow into one Failure state on the given collector.
         * Every error is logged first, including cancellations that are then rethrown.
         */
        class ErrorMapper(private val flow: FlowCollector<LoadState<FtDocInfo>>, private val error: Throwable) {
            suspend operator fun invokeSuspend() {
                NativeProtocolClientUtils.logger.log(
                    ErrorLogMessage(error)
                )
                // when takes the first matching branch. Cancellation is checked before all others,
                // and a protocol exception reaches its own branch only if it is not also an
                // IllegalStateException or IllegalArgumentException.
                when (error) {
                    is CancellationException -> {
                        // Only timeouts are reported, any other cancellation is rethrown
                        when (error) {
                            is TimeoutCancellationException -> {
                                // In this flow a TimeoutCancellationException comes from the
                                // withTimeout around connect. Rethrowing any other cancellation
                                // lets the caller's cancellation propagate instead of becoming a
                                // Failure.
                                flow.emit(LoadState.Failure(PaymentError.PaymentBlockingError.HostConnectTimeout))
                            }
                            else -> throw error
                        }
                    }
                    is SocketTimeoutException -> flow.emit(
                        LoadState.Failure(PaymentError.PaymentBlockingError.HostResponseTimeout)
                    )
                    is IllegalStateException, is IllegalArgumentException -> {
                        // Also covers NumberFormatException from parsing the reply fields.
                        // error.message is nullable and is passed on as is.
                        flow.emit(
                            LoadState.Failure(
                                PaymentError.PaymentBlockingError.CommunicationError(error.message)
                            )
                        )
                    }
                    is OutOfPaperException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.OutOfPaper(error.printingWillContinue)
                        )
                    )
                    is CardPaymentDeniedException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.CardPaymentDenied
                        )
                    )
                    is CardPaymentNotFoundException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.CardPaymentNotFound
                        )
                    )
                    is CardPaymentInProgressException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.CardPaymentInProgress
                        )
                    )
                    is BlockingSituationException -> flow.emit(
                        LoadState.Failure(PaymentError.PaymentBlockingError.BlockingSituation)
                    )
                    is CannotBePerformedException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.CannotBePerformed(error.printingWillContinue)
                        )
                    )
                    is NorroRelRequiredException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.NorroRelRequired
                        )
                    )
                    is CommandNotPermittedException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.CommandNotPermitted
                        )
                    )
                    is LicenseIssueException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.LicenseIssue
                        )
                    )
                    is UnsupportedEncodingCharsetException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.UnexpectedResult(error.message)
                        )
                    )
                    is SerialDeviceNotConnectedException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.SerialDeviceNotConnected
                        )
                    )
                    else -> {
                        // Any exception not matched above goes to the shared mapToFailure.
                        flow.emit(mapToFailure(error))
                    }
                }
            }
        }

        /**
         * Retries errors that are not protocol errors up to three times with a growing delay.
         */
        class RetryPolicy(private val error: Throwable, private val attempt: Long) {
            suspend operator fun invokeSuspend(): Boolean {
                // Returning false hands the error to the catch that follows. A
                // NativeProtocolException stops retrying at once; any other error stops only once
                // three retries have been used.
                return if (error is NativeProtocolException || attempt >= 3) {
                    false
                } else {
                    // retryWhen passes attempt starting at 0. With CHECK_ERROR_MS of 1000, the
                    // waits are 1000, 2000 and 3000 ms, and the failure at attempt 3 is final: at
                    // most four tries in all.
                    val delayMillis = CHECK_ERROR_MS * (1 + attempt)
                    NativeProtocolClientUtils.logger.log(
                        RetryLogMessage(error, attempt, delayMillis)
                    )
                    // delay suspends without blocking a thread and is cancellable, so a cancelled
                    // caller stops waiting here.
                    delay(delayMillis)
                    true
                }
            }

            /**
             * Records the error message, the zero-based attempt and the upcoming wait in
             * milliseconds.
             */
            class RetryLogMessage(
                private val error: Throwable,
                private val attempt: Long,
                private val delayMillis: Long,
            ) : () -> MessageEvent {
                override operator fun invoke(): MessageEvent {
                    return MessageEvent(
                        "Retrying failed native protocol call [${error.message}], attempt: $attempt, retrying in $delayMillis"
                    )
                }
            }
        }

        /**
         * Placed after catch, so it sees every emitted state, Loading and Success included, but
         * logs only Failure states together with the commands that led to them.
         */
        class TcpIpFailureLogger(
            private val dependencies: TcpIpClientDependencies,
            private val commands: Array<out String>,
        ) {
            suspend operator fun invokeSuspend(result: LoadState<FtDocInfo>) {
                if (result is LoadState.Failure<*>) {
                    dependencies.logger.log(
                        FailureLogMessage(result, commands)
                    )
                }
            }
        }
    }

    /**
     * Same exchange as the TCP/IP runner, but over the USB RS-232 serial device, with a
     * per-command timeout and no failure-logging step after catch.
     */
    class UsbSendCommands(
        private val serialDevice: UsbRs232ClientDependencies,
        private val commands: Array<out String>
    ) {
        /**
         * As in the TCP/IP runner, retry comes before catch, so a Failure is emitted only once
         * UsbRetryPolicy gives up. The body runs on the serial device's dispatcher.
         */
        suspend fun run(`$this$flow$iv`: FlowCollector<LoadState<FtDocInfo>>) {
            `$this$flow$iv`.emitAll(
                flow<LoadState<FtDocInfo>> {
                    // Emitted again on every retry, since retryWhen restarts the flow.
                    emit(
                        LoadState.Loading
                    )

                    // The mutex is held across the device lookup and the whole command loop, so
                    // senders sharing this connection cannot interleave writes and reads on the
                    // device.
                    val fto = serialDevice.mutex.withLock {
                        // Only the device lookup is bounded by TIMEOUT_MS. A timeout here surfaces
                        // through UsbErrorMapper as HostConnectTimeout, although no host is
                        // involved.
                        val device = withTimeout(NativeProtocolClientUtils.TIMEOUT_MS) {
                            SerialDeviceLookup(serialDevice).invokeSuspend()
                        }

                        // Commands are logged only after a device was found, inside the lock.
                        serialDevice.logger.log(
                            UsbCommandsLogMessage(commands)
                        )
                        // Commands are sent one by one until one of them yields a response
                        var response: String? = null
                        for (command in commands) {
                            val fiscalCommandData = NativeProtocolClientUtils.encodeCommand(command)
                            // FtClose and FtCardStart get LONG_TIMEOUT; every other command uses
                            // SHORT_TIMEOUT.
                            val timeout = if (command == NativeProtocolCommand.FtClose.command || command == NativeProtocolCommand.FtCardStart.command) {
                                UsbSerialDeviceUtils.LONG_TIMEOUT
                            } else {
                                UsbSerialDeviceUtils.SHORT_TIMEOUT
                            }
                            // Writing and reading are one call here, bounded by the timeout chosen
                            // above.
                            val fiscalResultData = SerialDeviceCommunication.writeAndRead(device, fiscalCommandData, timeout)
                            // Reply bytes are decoded as windows-1250 before handling;
                            // Charset.forName is looked up again for every command.
                            response = NativeProtocolClientUtils.handleCommandResponse(
                                String(fiscalResultData, Charset.forName("windows-1250")),
                                commands,
                                command,
                            )
                            if (response != null) {
                                break
                            }
                        }
                        // Falls back to ERROR_COMMUNICATION when no command yielded a response,
                        // including for an empty command array.
                        val result = response ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value

                        NativeProtocolClientUtils.throwOnErrorCode(result, false)

                        // Same six-field layout as the TCP/IP reply: two integer fields, then four
                        // strings. A non-numeric integer field ends as a CommunicationError after
                        // the retries.
                        val splitted = result.split('\t')

                        FtDocInfo(
                            splitted[0].toInt(),
                            splitted[1].toInt(),
                            splitted[2],
                            splitted[3],
                            splitted[4],
                            splitted[5]
                        )
                    }

                    // Emitted after the lock is released, as in the TCP/IP path.
                    val success = LoadState.Success(fto)
                    NativeProtocolClientUtils.logger.log(UsbSuccessLogMessage(success))
                    emit(success)
                }.flowOn(serialDevice.dispatcher)
                    .retryWhen { cause, attempt ->
                        UsbRetryPolicy(cause, attempt).invokeSuspend()
                    }.catch { error ->
                        UsbErrorMapper(this, error).invokeSuspend()
                    }
            )
        }

        class SerialDeviceLookup(private val dependencies: UsbRs232ClientDependencies) {
            /**
             * Get USB RS232 device
             * @return the device that can be used
             * @throws SerialDeviceNotConnectedException when no device is available
             */
            suspend operator fun invokeSuspend(): SerialDevice {
                // A null from the device manager means no device is available, which is logged and
                // thrown.
                val device = dependencies.usbRs232DeviceManager.get(UsbDeviceType.MANAGER)
                return device ?: run {
                    // SerialDeviceNotConnectedException is referenced without a constructor call,
                    // so the same instance is thrown each time. UsbErrorMapper maps it to
                    // SerialDeviceNotConnected.
                    val usbNotConnected = SerialDeviceNotConnectedException
                    dependencies.logger.log(
                        serialDeviceNotConnectedLog
                    )
                    throw usbNotConnected
                }
            }
        }

        /**
         * Retries errors that are not protocol errors up to three times with a growing delay.
         */
        class UsbRetryPolicy(private val error: Throwable, private val attempt: Long) {
            suspend operator fun invokeSuspend(): Boolean {
                // Same rule and timing as the TCP/IP RetryPolicy: no retry for a
                // NativeProtocolException; otherwise waits of 1000, 2000 and 3000 ms, then giving
                // up at attempt 3.
                return if (error is NativeProtocolException || attempt >= 3) {
                    false
                } else {
                    val delayMillis = CHECK_ERROR_MS * (1 + attempt)
                    NativeProtocolClientUtils.logger.log(
                        UsbRetryLogMessage(error, attempt, delayMillis)
                    )
                    delay(delayMillis)
                    true
                }
            }

            /**
             * Same text as the TCP/IP retry log, so both transports log retries alike.
             */
            class UsbRetryLogMessage(
                private val error: Throwable,
                private val attempt: Long,
                private val delayMillis: Long,
            ) : () -> MessageEvent {
                override operator fun invoke(): MessageEvent {
                    return MessageEvent(
                        "Retrying failed native protocol call [${error.message}], attempt: $attempt, retrying in $delayMillis"
                    )
                }
            }
        }

        /**
         * Same exception-to-Failure mapping as the TCP/IP ErrorMapper. The two must be kept in
         * step for both transports to report errors the same way.
         */
        class UsbErrorMapper(private val flow: FlowCollector<LoadState<FtDocInfo>>, private val error: Throwable) {
            suspend operator fun invokeSuspend() {
                NativeProtocolClientUtils.logger.log(
                    UsbErrorLogMessage(error)
                )
                when (error) {
                    is CancellationException -> {
                        // Only timeouts are reported, any other cancellation is rethrown
                        when (error) {
                            is TimeoutCancellationException -> {
                                // Here the TimeoutCancellationException comes from the device
                                // lookup timeout, yet it is reported as HostConnectTimeout.
                                flow.emit(LoadState.Failure(PaymentError.PaymentBlockingError.HostConnectTimeout))
                            }
                            else -> throw error
                        }
                    }
                    is SocketTimeoutException -> flow.emit(
                        LoadState.Failure(PaymentError.PaymentBlockingError.HostResponseTimeout)
                    )
                    is IllegalStateException, is IllegalArgumentException -> {
                        // Also covers NumberFormatException from parsing the reply fields; the
                        // nullable message is passed on as is.
                        flow.emit(
                            LoadState.Failure(
                                PaymentError.PaymentBlockingError.CommunicationError(error.message)
                            )
                        )
                    }
                    is OutOfPaperException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.OutOfPaper(error.printingWillContinue)
                        )
                    )
                    is CardPaymentDeniedException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.CardPaymentDenied
                        )
                    )
                    is CardPaymentNotFoundException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.CardPaymentNotFound
                        )
                    )
                    is CardPaymentInProgressException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.CardPaymentInProgress
                        )
                    )
                    is BlockingSituationException -> flow.emit(
                        LoadState.Failure(PaymentError.PaymentBlockingError.BlockingSituation)
                    )
                    is CannotBePerformedException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.CannotBePerformed(error.printingWillContinue)
                        )
                    )
                    is NorroRelRequiredException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.NorroRelRequired
                        )
                    )
                    is CommandNotPermittedException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.CommandNotPermitted
                        )
                    )
                    is LicenseIssueException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.LicenseIssue
                        )
                    )
                    is UnsupportedEncodingCharsetException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.UnexpectedResult(error.message)
                        )
                    )
                    is SerialDeviceNotConnectedException -> flow.emit(
                        LoadState.Failure(
                            PaymentError.PaymentBlockingError.SerialDeviceNotConnected
                        )
                    )
                    else -> {
                        // Any exception not matched above goes to the shared mapToFailure.
                        flow.emit(mapToFailure(error))
                    }
                }
            }

            /**
             * Carries the throwable itself alongside a fixed message.
             */
            class UsbErrorLogMessage(private val error: Throwable) : () -> ThrowableEvent {
                override operator fun invoke(): ThrowableEvent {
                    return ThrowableEvent(error, "Error while making native protocol call.")
                }
            }
        }

        /**
         * Joins the commands with ", " in the order they will be written.
         */
        class UsbCommandsLogMessage(private val commands: Array<out String>) : () -> MessageEvent {
            override operator fun invoke(): MessageEvent {
                return MessageEvent(
                    "SendCommands: commands = [${
                        (commands).joinToString(", ")
                    }]"
                )
            }
        }

        /**
         * The logged text comes from the toString of the parsed FtDocInfo.
         */
        class UsbSuccessLogMessage(private val success: LoadState.Success<FtDocInfo>) : () -> MessageEvent {
            override operator fun invoke(): MessageEvent {
                return MessageEvent("Success response: ${success.data}")
            }
        }
    }

    companion object {
        /**
         * Base step of the linear retry back-off shared by both retry policies: the wait is this
         * value times one plus the attempt number.
         */
        private const val CHECK_ERROR_MS = 1000L
    }
}
