/*
 * Sends a batch of native protocol command strings to a printer over either a TCP socket or a USB
 * serial device, and reports progress to a collector as LoadState values. The protocol mode is
 * read once from the printer settings, and then one of two nearly identical flows runs. Each flow
 * emits Loading, takes that transport's lock, and sends the commands in order until one yields a
 * response, then emits Success with the parsed response. Failures are retried with growing delays
 * unless they are NativeProtocolException or the attempt limit is reached. The final error is
 * mapped to a specific PaymentError failure.
 */
package nativeprotocol

import errors.toFailure
import io.UsbTimeouts
import io.readResponse
import io.tcpSocketTimeout
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.ktor.utils.io.writeFully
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
import model.NativeProtocolResponse
import app.peripherals.usb.UsbSerialDeviceUtils
import settings.Settings
import app.status.LoadState
import app.status.PaymentError
import utils.encodeFrame
import utils.handleCommandResponse
import utils.nativeProtocolLogger
import utils.nativeProtocolTimeout
import utils.throwOnErrorCode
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
 * Holds the client whose settings and transport objects are used, and the commands to send; a new
 * instance is needed for each batch, since the commands are fixed at construction.
 */
internal class SendCommandsFlow(
    private val clientContext: NativeProtocolClientImpl,
    private val commands: Array<String>,
) {
    /**
     * Emits into the given collector rather than returning a flow, so it suspends until the chosen
     * transport flow completes, fails into a Failure state or is cancelled.
     */
    suspend operator fun invoke(
        collector: FlowCollector<LoadState<NativeProtocolResponse>>,
    ) {
        // Resolve the protocol mode from the printer settings
        // and collect the matching branch.
        val mode = combine(
            clientContext.settings.observePrinterType(),
            clientContext.settings.observePrinterHostname(),
            clientContext.settings.observePrinterPort(),
        ) { printerType, hostname, port ->
            when (printerType) {
                // Only USB_ANDROID selects USB; every other printer type goes over TCP with the
                // observed hostname and port, even if those are unset.
                Settings.Printer.Type.USB_ANDROID -> NativeProtocolConfig(NativeProtocolMode.Usb)
                else -> NativeProtocolConfig(NativeProtocolMode.TcpIp(hostname, port))
            }
        }.firstOrNull()?.mode ?: run {
            // Reached only when the combined settings flow completes without a value; firstOrNull
            // takes just the first combination, so later settings changes do not affect this call.
            collector.emit(
                LoadState.Failure(
                    PaymentError.PaymentBlockingError.CommunicationError("Failed to get protocol config."),
                ),
            )
            return
        }
        // A private copy keeps the sent commands, the logged commands and the list given to
        // handleCommandResponse identical, even if the caller changes its array while this runs.
        val commandsCopy = commands.copyOf()
        when (mode) {
            is NativeProtocolMode.TcpIp -> {
                val hostname = mode.hostname
                val port = mode.port
                // Shadows the outer clientContext, so every clientContext below in this branch
                // refers to the TCP socket holder, with its own logger, lock, client and
                // dispatcher.
                val clientContext = clientContext.tcpSocket
                collector.emitAll(
                    flow<LoadState<NativeProtocolResponse>> {
                        // retryWhen re-runs this whole block, so the collector sees Loading again
                        // at the start of every attempt.
                        emit(LoadState.Loading)
                        clientContext.logger.log {
                            LogEvent.Warning.Message("SendCommands: hostname = [$hostname], port = [$port]")
                        }
                        clientContext.logger.log {
                            LogEvent.Warning.Message("SendCommands: commands = [${commandsCopy.joinToString()}]")
                        }
                        // Holding this lock for the whole connect, send and read sequence keeps
                        // two batches on the same client from interleaving frames on the printer
                        // connection.
                        val successResponse = clientContext.scope.withLock {
                            // The timeout covers only opening the connection; a slow connect
                            // throws TimeoutCancellationException, which is retried and, if it
                            // persists, ends as the Timeout failure.
                            val socket = withTimeout(nativeProtocolTimeout) {
                                aSocket(clientContext.tcpClient).tcp().connect(hostname, port) {
                                    // Reads and writes on the open socket are bounded separately
                                    // by this socket timeout, and exceeding it can surface as
                                    // SocketTimeoutException.
                                    socketTimeout = tcpSocketTimeout.inWholeMilliseconds
                                }
                            }
                            // use closes the socket both after a normal return and when a command
                            // throws, so a retry always opens a fresh connection.
                            socket.use { session ->
                                val readChannel = session.openReadChannel()
                                val writeChannel = session.openWriteChannel()
                                var response: String? = null
                                // Commands go out one at a time on the same connection, each
                                // followed by a blocking read; a null from handleCommandResponse
                                // means move on to the next command.
                                for (command in commandsCopy) {
                                    val request = command.encodeFrame()
                                    writeChannel.writeFully(request)
                                    response = readResponse(readChannel).handleCommandResponse(commandsCopy, command)
                                    // The first non-null result ends the batch, so any remaining
                                    // commands are not sent.
                                    if (response != null) break
                                }
                                // If no command produced a result, including an empty command
                                // array, the communication-error code stands in as the response
                                // and is checked like a real device answer.
                                val finalResponse = response ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value
                                // Any exception thrown here leaves the lock and the socket, and
                                // then goes through retryWhen and catch below like a transport
                                // error.
                                finalResponse.throwOnErrorCode(false)
                                NativeProtocolResponse.fromResponse(finalResponse)
                            }
                        }
                        // The success is logged only after the lock is released and the socket is
                        // closed.
                        nativeProtocolLogger.log { LogEvent.Warning.Message("Success response: $successResponse") }
                        emit(LoadState.Success(successResponse))
                    }.flowOn(clientContext.ioDispatcher)
                        .retryWhen { cause, attempt ->
                            if (cause is NativeProtocolException || attempt >= MAX_ATTEMPTS_COUNT) {
                                // Returning false stops retrying and passes the exception on to
                                // catch; NativeProtocolException errors are never retried.
                                false
                            } else {
                                // attempt is zero-based, so the delays are 1000, 2000 and 3000 ms;
                                // at attempt 3 the limit stops retrying, giving at most four runs
                                // of the block.
                                val delayMillis = 1000L * (1L + attempt)
                                nativeProtocolLogger.log {
                                    LogEvent.Warning.Message(
                                        "Retrying failed native protocol call [${cause.message}], attempt: $attempt, retrying in $delayMillis ms...",
                                    )
                                }
                                delay(delayMillis)
                                true
                            }
                        }
                        .catch { error ->
                            nativeProtocolLogger.log {
                                LogEvent.Error.Message(
                                    error,
                                    "Error while making native protocol call.",
                                )
                            }
                            // Branches are tested top to bottom, so an error matching more than
                            // one type takes the first matching branch; unmatched errors fall
                            // through to toFailure.
                            when (error) {
                                is CancellationException -> {
                                    // TimeoutCancellationException is itself a
                                    // CancellationException, so it has to be separated inside this
                                    // branch; other cancellations are rethrown so that coroutine
                                    // cancellation still propagates.
                                    if (error !is TimeoutCancellationException) {
                                        throw error
                                    }
                                    // Here the timeout is the one on connecting, after retries
                                    // have been used up.
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.Timeout))
                                }

                                is SocketTimeoutException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.SocketTimeout))

                                is IllegalStateException, is IllegalArgumentException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CommunicationError(error.message)))

                                is OutOfPaperException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.OutOfPaper(error.printingWillContinue)))

                                is CardPaymentDeniedException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentDenied))

                                is CardPaymentNotFoundException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentNotFound))

                                is CardPaymentInProgressException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentInProgress))

                                is BlockingSituationException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.BlockingSituation))

                                is CannotBePerformedException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CannotBePerformed(error.printingWillContinue)))

                                is NorroRelRequiredException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.NorroRelRequired))

                                is CommandNotPermittedException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CommandNotPermitted))

                                is LicenseIssueException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.LicenseIssue))

                                is UnsupportedEncodingCharsetException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.UnsupportedEncodingCharset(error.message)))

                                is SerialDeviceNotConnectedException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.SerialDeviceNotConnected))

                                else -> emit(error.toFailure())
                            }
                        }.onEach { state ->
                            if (state is LoadState.Failure<*>) {
                                // Only the TCP branch adds this logging of failure states together
                                // with the commands that were sent; Success and Loading pass
                                // through untouched.
                                clientContext.logger.log {
                                    LogEvent.Warning.Message(
                                        "SendCommands: failure = [$state], commands = [${commandsCopy.joinToString()}]",
                                    )
                                }
                            }
                        },
                )
            }

            // Same pipeline as the TCP branch, but over the USB serial device, with per-command
            // read timeouts and no socket.
            NativeProtocolMode.Usb -> {
                // Shadows the outer clientContext with the USB connection holder, whose mutex,
                // device provider, logger and dispatcher are used below.
                val clientContext = clientContext.usbConnection
                collector.emitAll(
                    flow<LoadState<NativeProtocolResponse>> {
                        emit(LoadState.Loading)
                        // Serialises USB access, so only one batch talks to the serial device at a
                        // time.
                        val successResponse = clientContext.mutex.withLock {
                            // Bounds the device lookup; a lookup that hangs ends as a timeout
                            // failure, while a missing device is logged and reported as
                            // SerialDeviceNotConnected.
                            val serialDevice = withTimeout(nativeProtocolTimeout) {
                                clientContext.serialDeviceProvider.getSerialDevice(UsbDeviceType.MANAGER)
                                    ?: run {
                                        clientContext.logger.log { LogEvent.Warning.Message("SerialDeviceNotConnected") }
                                        throw SerialDeviceNotConnectedException
                                    }
                            }
                            clientContext.logger.log {
                                LogEvent.Warning.Message("SendCommands: commands = [${commandsCopy.joinToString()}]")
                            }
                            var response: String? = null
                            for (command in commandsCopy) {
                                val request = command.encodeFrame()
                                // FtClose and FtCardStart wait with the long USB timeout, and
                                // every other command uses the short one.
                                val timeout = when (command) {
                                    NativeProtocolCommand.FtClose.command,
                                    NativeProtocolCommand.FtCardStart.command,
                                        -> UsbTimeouts.longTimeout

                                    else -> UsbTimeouts.shortTimeout
                                }
                                // The raw bytes are decoded as windows-1250 before the same
                                // handleCommandResponse check used over TCP.
                                val chunk = UsbSerialDeviceUtils.writeAndRead(serialDevice, request, timeout)
                                    .toString(Charset.forName("windows-1250"))
                                response = chunk
                                    .handleCommandResponse(commandsCopy, command)
                                // As over TCP, the first command with a non-null result ends the
                                // batch.
                                if (response != null) break
                            }
                            // A batch with no result, including an empty one, is treated as a
                            // communication-error response.
                            val finalResponse = response ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value
                            // Errors thrown from this check are retried or mapped below exactly as
                            // in the TCP branch.
                            finalResponse.throwOnErrorCode(false)
                            NativeProtocolResponse.fromResponse(finalResponse)
                        }
                        // The success is logged after the mutex is released.
                        nativeProtocolLogger.log { LogEvent.Warning.Message("Success response: $successResponse") }
                        emit(LoadState.Success(successResponse))
                    }.flowOn(clientContext.ioDispatcher)
                        .retryWhen { cause, attempt ->
                            if (cause is NativeProtocolException || attempt >= MAX_ATTEMPTS_COUNT) {
                                // NativeProtocolException errors and the fourth failed attempt end
                                // retrying here, as over TCP.
                                false
                            } else {
                                // Same linear back-off as over TCP: 1000 ms after the first
                                // failure, then 2000 ms, then 3000 ms.
                                val delayMillis = 1000L * (1L + attempt)
                                nativeProtocolLogger.log {
                                    LogEvent.Warning.Message(
                                        "Retrying failed native protocol call [${cause.message}], attempt: $attempt, retrying in $delayMillis ms...",
                                    )
                                }
                                delay(delayMillis)
                                true
                            }
                        }
                        .catch { error ->
                            nativeProtocolLogger.log {
                                LogEvent.Error.Message(
                                    error,
                                    "Error while making native protocol call.",
                                )
                            }
                            // Uses the same error mapping as the TCP branch, so a failure reads
                            // the same to the collector whichever transport is in use.
                            when (error) {
                                is CancellationException -> {
                                    if (error !is TimeoutCancellationException) {
                                        // Rethrown so that real cancellation of the caller is not
                                        // turned into a Failure state.
                                        throw error
                                    }
                                    // A timeout here comes from the serial device lookup, after
                                    // retries have been used up.
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.Timeout))
                                }

                                is SocketTimeoutException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.SocketTimeout))

                                is IllegalStateException, is IllegalArgumentException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CommunicationError(error.message)))

                                is OutOfPaperException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.OutOfPaper(error.printingWillContinue)))

                                is CardPaymentDeniedException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentDenied))

                                is CardPaymentNotFoundException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentNotFound))

                                is CardPaymentInProgressException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentInProgress))

                                is BlockingSituationException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.BlockingSituation))

                                is CannotBePerformedException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CannotBePerformed(error.printingWillContinue)))

                                is NorroRelRequiredException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.NorroRelRequired))

                                is CommandNotPermittedException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.CommandNotPermitted))

                                is LicenseIssueException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.LicenseIssue))

                                is UnsupportedEncodingCharsetException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.UnsupportedEncodingCharset(error.message)))

                                is SerialDeviceNotConnectedException ->
                                    emit(LoadState.Failure(PaymentError.PaymentBlockingError.SerialDeviceNotConnected))

                                else -> emit(error.toFailure())
                            }
                        },
                )
            }
        }
    }

    /**
     * Shared by both transports' retry policies.
     */
    private companion object {
        /**
         * Compared with the zero-based attempt index, so 3 allows three retries after the first
         * run.
         */
        const val MAX_ATTEMPTS_COUNT: Int = 3
    }
}
