/*
 * Sends a list of native-protocol command strings to a device over TCP/IP or USB serial, and
 * forwards the outcome to a caller-supplied collector as LoadState values holding a VatList.
 * invoke first takes one combined snapshot of three settings values to pick the transport. It then
 * runs a cold flow that emits Loading, sends the commands under the transport's mutex until one
 * gives a usable response, checks it, parses it and emits Success. Failures other than
 * NativeProtocolException are retried with a growing delay, and any error left over is turned into
 * a PaymentError failure. The two transport branches have the same shape; they differ in how they
 * reach the device, how they decode replies and which timeouts apply.
 */
package app.nativeprotocol.client

import app.status.LoadState
import app.status.PaymentError
import errors.toPaymentFailure
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.ktor.utils.io.writeFully
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import logging.LogEvent
import app.fiscal.model.VatList
import config.Setting.PrinterType.PrinterTypeOption
import protocolutils.CALL_TIMEOUT
import protocolutils.checkResponse
import protocolutils.encodeCommand
import protocolutils.extractResponse
import protocolutils.nativeProtocolLogger
import serial.SerialTransceiver
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolConfig
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolMode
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
import wrapper.DEFAULT_RESPONSE_TIMEOUT
import wrapper.EXTENDED_RESPONSE_TIMEOUT
import wrapper.SOCKET_TIMEOUT
import io.TcpIpClientDependencies
import io.UsbRs232ClientDependencies
import wrapper.readResponse
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import java.util.concurrent.CancellationException

/**
 * Holds the client context that supplies settings and per-transport dependencies, and the command
 * strings to send in order.
 */
class SendCommandsCoroutine12(
    private val client: ClientContext,
    private val commands: Array<String>,
) {
    /**
     * Suspends until the chosen flow finishes and pushes every state, including each retry's
     * Loading, into collector; nothing is returned.
     */
    suspend fun invoke(collector: FlowCollector<LoadState<VatList>>) {
        val settings = client.settings
        // combine emits only once all three sources have emitted, and firstOrNull takes that first
        // combination; if a source completes without emitting, the result is null and the fallback
        // below runs.
        val protocolSettings: NativeProtocolConfig =
            combine(settings.observeErrors(), settings.observeAccounts(), settings.observePrivacyLevel()) { protocol, host, port ->
                when (protocol) {
                    // Only USB_ANDROID selects USB; every other option, including unknown ones,
                    // falls through to TCP/IP using the second and third combined values as host
                    // and port.
                    PrinterTypeOption.USB_ANDROID -> {
                        NativeProtocolConfig(mode = NativeProtocolMode.Usb)
                    }

                    else -> {
                        NativeProtocolConfig(mode = NativeProtocolMode.TcpIp(host, port))
                    }
                }
            }.firstOrNull()
                ?: run {
                    // Emits a single Failure with no Loading before it and returns, so no device
                    // is contacted when the config can't be read.
                    collector.emit(LoadState.Failure(PaymentError.PaymentBlockingError.CommunicationError("Failed to get protocol config.")))
                    return
                }

        // The mode decides the whole transport path; each branch builds, retries, maps and
        // collects its own flow.
        when (val mode: NativeProtocolMode = protocolSettings.mode) {
            is NativeProtocolMode.TcpIp -> {
                val tcpIpClientDependencies: TcpIpClientDependencies = client.tcpDeps
                val hostname: String = mode.hostname
                val port: Int = mode.port
                // The local copy shadows the property, so the flow works on its own array even if
                // the caller's array is changed later; the same copy is passed to extractResponse
                // and used in the logs.
                val commands: Array<String> = commands.copyOf()
                // The flow is cold, so each retry runs this block again from the top: Loading is
                // emitted again, the mutex is reacquired and a new socket is opened.
                flow<LoadState<VatList>> {
                    emit(LoadState.Loading)
                    tcpIpClientDependencies.logger.log {
                        LogEvent.MessageEvent.WarningMessageEvent(
                            message = "SendCommands: hostname = [$hostname], port = [$port]"
                        )
                    }
                    tcpIpClientDependencies.logger.log {
                        LogEvent.MessageEvent.WarningMessageEvent(
                            message = "SendCommands: commands = [${commands.joinToString()}]"
                        )
                    }
                    // The shared mutex serializes calls that use the same dependencies and is held
                    // across connect, send, read and parse, so two commands from different callers
                    // never interleave on one device.
                    val result = tcpIpClientDependencies.mutex.withLock {
                        // CALL_TIMEOUT bounds only the connection attempt; when it runs out, a
                        // TimeoutCancellationException is raised, and it ends up as
                        // CallTimeoutError if it reaches the catch below.
                        val socket = withTimeout(CALL_TIMEOUT) {
                            aSocket(tcpIpClientDependencies.selectorManager).tcp().connect(hostname, port) {
                                // The socket-level timeout is configured in milliseconds, derived
                                // from the SOCKET_TIMEOUT duration.
                                socketTimeout = SOCKET_TIMEOUT.inWholeMilliseconds
                            }
                        }
                        // use closes the socket when the block ends, whether it ends normally or
                        // with an exception, so a failed attempt does not leave a connection open
                        // before the retry.
                        socket.use {
                            val readChannel = socket.openReadChannel()
                            // autoFlush makes each writeFully reach the device before readResponse
                            // waits for the reply.
                            val writeChannel = socket.openWriteChannel(autoFlush = true)
                            // Commands are sent one by one until one of them yields a usable response.
                            var response: String? = null
                            // Each command is written and its reply read before the next is sent;
                            // the loop stops at the first non-null response, and the commands
                            // after it are never sent.
                            for (command in commands) {
                                writeChannel.writeFully(encodeCommand(command))
                                // extractResponse gets the full command list and the current
                                // command; a null result moves the loop on to the next command.
                                response = extractResponse(readResponse(readChannel), commands, command)
                                if (response != null) break
                            }
                            // When no command gave a response, the ERROR_COMMUNICATION code string
                            // takes its place, so this case goes through the same check as a real
                            // reply.
                            val finalResponse = response ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value
                            // The check runs before parsing, so any exception it raises skips
                            // VatList construction and goes to retryWhen and catch.
                            checkResponse(finalResponse, false)
                            VatList.fromResponse(finalResponse)
                        }
                    }
                    // The result is wrapped after withLock returns, so the mutex is already
                    // released while the result is logged and emitted.
                    val success = LoadState.Success(result)
                    nativeProtocolLogger.log {
                        LogEvent.MessageEvent.WarningMessageEvent(message = "Success response: ${success.data}")
                    }
                    emit(success)
                }.flowOn(tcpIpClientDependencies.ioDispatcher)
                    .retryWhen { cause, attempt ->
                        if (cause is NativeProtocolException || attempt >= 3) {
                            // NativeProtocolException is never retried, and attempt starts at 0,
                            // so the block runs at most four times: the first try plus retries
                            // after attempts 0, 1 and 2.
                            return@retryWhen false
                        } else {
                            // The delay grows linearly, for example 1000 ms after attempt 0, 2000
                            // ms after attempt 1 and 3000 ms after attempt 2; the Int product is
                            // widened to Long.
                            val delayDuration: Long = (1000 * (attempt + 1))
                            nativeProtocolLogger.log {
                                LogEvent.MessageEvent.WarningMessageEvent(
                                    message = "Retrying failed native protocol call [${cause.message}], attempt: $attempt, retrying in $delayDuration ms..."
                                )
                            }
                            delay(timeMillis = delayDuration)
                            // The delay has already run inside this predicate, so the retry starts
                            // only after the wait.
                            return@retryWhen true
                        }
                    }
                    .catch { cause ->
                        nativeProtocolLogger.log {
                            // catch sees only errors that retryWhen gave up on, logs them once
                            // with the throwable and turns them into one final Failure.
                            LogEvent.ThrowableEvent.WarningThrowableEvent(
                                throwable = cause,
                                message = "Error while making native protocol call."
                            )
                        }
                        // The first matching branch wins, so the cancellation case must stay
                        // first; the exception branches after it map one to one to
                        // PaymentBlockingError values, and anything unmatched goes to
                        // toPaymentFailure.
                        emit(
                            value = when (cause) {
                                is CancellationException -> {
                                    // Only timeouts are reported; any other cancellation is propagated.
                                    if (cause !is TimeoutCancellationException) throw cause
                                    // A timeout from withTimeout is reported as CallTimeoutError,
                                    // while a SocketTimeoutException from the socket itself
                                    // becomes the separate TimeoutError below.
                                    LoadState.Failure(error = PaymentError.PaymentBlockingError.CallTimeoutError)
                                }

                                is SocketTimeoutException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.TimeoutError)
                                is IllegalStateException, is IllegalArgumentException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.CommunicationError(cause.message))
                                is OutOfPaperException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.OutOfPaperError(cause.printingWillContinue))
                                is CardPaymentDeniedException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.CardPaymentDeniedError)
                                is CardPaymentNotFoundException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.CardPaymentNotFoundError)
                                is CardPaymentInProgressException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.CardPaymentInProgressError)
                                is BlockingSituationException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.BlockingSituationError)
                                is CannotBePerformedException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.CannotBePerformedError(cause.printingWillContinue))
                                is NorroRelRequiredException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.NorroRelRequiredError)
                                is CommandNotPermittedException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.CommandNotPermittedError)
                                is LicenseIssueException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.LicenseIssueError)
                                is UnsupportedEncodingCharsetException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.UnsupportedEncodingCharsetError(cause.message))
                                is SerialDeviceNotConnectedException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.DeviceNotConnectedError)
                                else -> toPaymentFailure(cause)
                            }
                        )
                    }
                    .collect { internalState ->
                        if (internalState is LoadState.Failure) {
                            // Only failures get this extra log entry with the commands attached;
                            // Loading and Success are forwarded without it.
                            tcpIpClientDependencies.logger.log {
                                LogEvent.MessageEvent.WarningMessageEvent(
                                    message = "SendCommands: failure = [$internalState], commands = [${commands.joinToString()}]"
                                )
                            }
                        }
                        // Every state is forwarded in order, so a caller sees Loading again at the
                        // start of each retry before the final Success or Failure.
                        collector.emit(
                            value = internalState
                        )
                    }
            }

            // The USB branch follows the same emit, lock, send-until-response, check and parse
            // sequence, but it uses a serial device instead of a socket.
            NativeProtocolMode.Usb -> {
                val usbRs232ClientDependencies: UsbRs232ClientDependencies = client.usbDeps
                // This local copy plays the same role as the TCP branch's copy: it is passed to
                // extractResponse and logged.
                val commands: Array<String> = commands.copyOf()
                // This flow is also cold, so each retry asks for the serial device again under the
                // lock.
                flow<LoadState<VatList>> {
                    emit(LoadState.Loading)
                    // The USB dependencies have their own mutex, which serializes serial exchanges
                    // and is held until the VatList is parsed.
                    val result = usbRs232ClientDependencies.mutex.withLock {
                        val serialDevice = withTimeout(CALL_TIMEOUT) {
                            // CALL_TIMEOUT bounds only the lookup of the MANAGER device; a null
                            // result counts as not connected.
                            usbRs232ClientDependencies.serialDeviceProvider.getSerialDevice(UsbDeviceType.MANAGER)
                                ?: run {
                                    usbRs232ClientDependencies.logger.log {
                                        LogEvent.MessageEvent.WarningMessageEvent(message = "Serial device not connected.")
                                    }
                                    // This exception is later turned into DeviceNotConnectedError
                                    // by the catch branch below.
                                    throw SerialDeviceNotConnectedException
                                }
                        }
                        // Unlike the TCP branch, the commands are logged only after the device was
                        // found, while the lock is held.
                        usbRs232ClientDependencies.logger.log {
                            LogEvent.MessageEvent.WarningMessageEvent(
                                message = "SendCommands: commands = [${commands.joinToString()}]"
                            )
                        }
                        // Commands are sent one by one until one of them yields a usable response.
                        var response: String? = null
                        for (command in commands) {
                            // Each command is encoded separately just before it is sent.
                            val bytes = encodeCommand(command)
                            // Closing and card payment commands get a longer response timeout.
                            val timeout = if (
                                command == NativeProtocolCommand.FtClose.command ||
                                command == NativeProtocolCommand.FtCardStart.command
                            ) EXTENDED_RESPONSE_TIMEOUT else DEFAULT_RESPONSE_TIMEOUT
                            // transceive sends the bytes and returns the raw reply within the
                            // chosen timeout.
                            val rawResponse = SerialTransceiver.transceive(serialDevice, bytes, timeout)
                            // The serial reply arrives as bytes and is decoded as windows-1250
                            // before extraction; the TCP branch gets text directly from
                            // readResponse.
                            response = extractResponse(String(rawResponse, Charset.forName("windows-1250")), commands, command)
                            if (response != null) break
                        }
                        // As in the TCP branch, when no command answered, the ERROR_COMMUNICATION
                        // code is used in place of a reply.
                        val finalResponse = response ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value
                        // Checking before parsing means a rejected reply never reaches
                        // VatList.fromResponse.
                        checkResponse(finalResponse, false)
                        // The parsed VatList becomes the result of withLock, so the mutex is
                        // released once it returns.
                        VatList.fromResponse(finalResponse)
                    }
                    // Built after the lock is released, so logging and emitting do not hold up
                    // other USB callers.
                    val success = LoadState.Success(result)
                    nativeProtocolLogger.log {
                        LogEvent.MessageEvent.WarningMessageEvent(message = "Success response: ${success.data}")
                    }
                    // Success is the last value this attempt emits.
                    emit(success)
                }
                    .flowOn(usbRs232ClientDependencies.ioDispatcher)
                    .retryWhen { cause, attempt ->
                        if (cause is NativeProtocolException || attempt >= 3) {
                            // Same stop rule as TCP: protocol errors are final and at most three
                            // retries follow the first attempt.
                            return@retryWhen false
                        } else {
                            // The waits are 1000, 2000 and 3000 ms for attempts 0, 1 and 2.
                            val delayDuration: Long = (1000 * (attempt + 1))
                            nativeProtocolLogger.log {
                                LogEvent.MessageEvent.WarningMessageEvent(
                                    message = "Retrying failed native protocol call [${cause.message}], attempt: $attempt, retrying in $delayDuration ms..."
                                )
                            }
                            // The wait runs on the collecting coroutine, before the flow is
                            // collected again.
                            delay(timeMillis = delayDuration)
                            return@retryWhen true
                        }
                    }
                    .catch { cause ->
                        nativeProtocolLogger.log {
                            // Logged once with the throwable before it is mapped, because the USB
                            // collect step below does not log failures again.
                            LogEvent.ThrowableEvent.WarningThrowableEvent(
                                throwable = cause,
                                message = "Error while making native protocol call."
                            )
                        }
                        // Same mapping order as the TCP branch; a
                        // SerialDeviceNotConnectedException thrown in the lookup lands in its own
                        // branch here.
                        emit(
                            value = when (cause) {
                                is CancellationException -> {
                                    // Only timeouts are reported; any other cancellation is propagated.
                                    if (cause !is TimeoutCancellationException) throw cause
                                    // A lookup that runs past CALL_TIMEOUT is reported as
                                    // CallTimeoutError.
                                    LoadState.Failure(error = PaymentError.PaymentBlockingError.CallTimeoutError)
                                }

                                is SocketTimeoutException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.TimeoutError)
                                is IllegalStateException, is IllegalArgumentException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.CommunicationError(cause.message))
                                is OutOfPaperException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.OutOfPaperError(cause.printingWillContinue))
                                is CardPaymentDeniedException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.CardPaymentDeniedError)
                                is CardPaymentNotFoundException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.CardPaymentNotFoundError)
                                is CardPaymentInProgressException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.CardPaymentInProgressError)
                                is BlockingSituationException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.BlockingSituationError)
                                is CannotBePerformedException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.CannotBePerformedError(cause.printingWillContinue))
                                is NorroRelRequiredException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.NorroRelRequiredError)
                                is CommandNotPermittedException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.CommandNotPermittedError)
                                is LicenseIssueException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.LicenseIssueError)
                                is UnsupportedEncodingCharsetException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.UnsupportedEncodingCharsetError(cause.message))
                                is SerialDeviceNotConnectedException -> LoadState.Failure(error = PaymentError.PaymentBlockingError.DeviceNotConnectedError)
                                else -> toPaymentFailure(cause)
                            }
                        )
                    }
                    .collect { internalState ->
                        collector.emit(
                            value = internalState
                        )
                    }
            }
        }
    }
}
