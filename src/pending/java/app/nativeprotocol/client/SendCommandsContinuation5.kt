/*
 * Sends a batch of command strings over TCP/IP or USB serial and pushes the results into a
 * caller's collector. invoke picks the transport from the config mode and emits Loading. Then,
 * holding that client's mutex, it sends the commands in order until one reply yields a response
 * code, and passes that code, or a communication-error code, to checkResponse. If the check
 * passes, a Success carrying a General response follows. Thrown errors reach
 * retryAndCatchNativeProtocolErrors, which reruns the whole block for transient errors and maps
 * the rest to Failure outcomes.
 */
package app.nativeprotocol.client

import app.logging.LogEntry
import app.nativeprotocol.client.model.NativeProtocolResponse
import app.nativeprotocol.client.utils.NATIVE_PROTOCOL_TIMEOUT
import app.nativeprotocol.client.utils.checkResponse
import app.nativeprotocol.client.utils.findResponseCode
import app.nativeprotocol.client.utils.nativeProtocolLogger
import app.nativeprotocol.client.utils.toCommandBytes
import app.nativeprotocol.client.wrapper.DEFAULT_RESPONSE_TIMEOUT
import app.nativeprotocol.client.wrapper.LONG_RESPONSE_TIMEOUT
import app.nativeprotocol.client.wrapper.SOCKET_TIMEOUT
import app.nativeprotocol.client.wrapper.readResponse
import app.result.AppError
import app.result.Outcome
import app.result.mapping.toNativeProtocolFailure
import app.serial.SerialTransport
import app.transport.writeBytes
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retryWhen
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
import java.util.concurrent.CancellationException

/**
 * Collectors see Loading first, then a Success with the General response or a Failure holding an
 * AppError.NativeProtocol.
 */
private typealias SendResult = Outcome<NativeProtocolResponse.General, AppError.NativeProtocol>

/**
 * Keeps no mutable state between calls: each invoke builds a fresh flow from the same config,
 * clients and commands, so it can be invoked again.
 */
class SendCommandsContinuation5(
    private val config: NativeProtocolConfig?,
    private val clients: ClientContext,
    private val commands: Array<out String>,
) {

    // Suspends until the chosen flow completes, because emitAll collects it fully into the
    // collector.
    suspend operator fun invoke(collector: FlowCollector<SendResult>) {
        val currentConfig = config
        // With no config, exactly one Failure is emitted, with no Loading before it.
        if (currentConfig == null) {
            collector.emit(Outcome.Failure(AppError.NativeProtocol.Generic("Failed to get protocol config.")))
            return
        }

        // Only TcpIp and Usb send anything; any other mode returns without emitting.
        when (val mode = currentConfig.mode) {
            is NativeProtocolMode.TcpIp -> {
                val tcpIp = clients.tcpIpClient
                val hostname = mode.hostname
                val port = mode.port
                // flowOn runs the flow body on the client's dispatcher, while retries, error
                // mapping and failure logging run in the collector's context.
                collector.emitAll(
                    flow<SendResult> {
                        // Because retryWhen restarts this block from the top, a retried call emits
                        // Loading again; for example, two retries give three Loading values.
                        emit(Outcome.Loading)
                        tcpIp.logger.log {
                            LogEntry.Info.Message("SendCommands: hostname = [$hostname], port = [$port]")
                        }
                        tcpIp.logger.log {
                            LogEntry.Info.Message("SendCommands: commands = [${commands.joinToString()}]")
                        }
                        // The mutex keeps calls that share this TCP client from interleaving on
                        // the wire, and the lambda's last value, General, becomes response.
                        val response = tcpIp.mutex.withLock {
                            // The timeout bounds only the connect. A TimeoutCancellationException
                            // here is not a NativeProtocolException, so it is retried, and if it
                            // keeps failing it ends as a Timeout failure.
                            val socket = withTimeout(NATIVE_PROTOCOL_TIMEOUT) {
                                aSocket(tcpIp.selectorManager).tcp().connect(hostname, port) {
                                    // SOCKET_TIMEOUT is converted to milliseconds for the socket
                                    // option and limits socket I/O, separately from the connect
                                    // timeout above.
                                    socketTimeout = SOCKET_TIMEOUT.inWholeMilliseconds
                                }
                            }
                            // use closes the socket on success or on any throw while the lock is
                            // still held, so the next caller connects afresh.
                            socket.use {
                                val readChannel = it.openReadChannel()
                                // autoFlush sends each command's bytes at once, so the device has
                                // the command before its reply is read.
                                val writeChannel = it.openWriteChannel(autoFlush = true)
                                // Commands are tried in order until one yields a response code.
                                var responseCode: String? = null
                                // With commands A then B: if A's reply gives no code, B is sent
                                // and its code is used; if A's reply gives one, B is never
                                // written. The full array and the current command both go to
                                // findResponseCode.
                                for (command in commands) {
                                    writeBytes(writeChannel, toCommandBytes(command))
                                    responseCode = findResponseCode(readResponse(readChannel), commands, command)
                                    if (responseCode != null) break
                                }
                                // A null code after the loop, including when the commands array is
                                // empty, is checked as ERROR_COMMUNICATION rather than passed
                                // over.
                                checkResponse(
                                    responseCode ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value,
                                    false
                                )
                                NativeProtocolResponse.General
                            }
                        }
                        val success = Outcome.Success(response)
                        nativeProtocolLogger.log { LogEntry.Info.Message("Success response: ${success.data}") }
                        emit(success)
                    }
                        .flowOn(tcpIp.dispatcher)
                        .retryAndCatchNativeProtocolErrors()
                        .onEach { result ->
                            if (result is Outcome.Failure<*>) {
                                // Reached only for Failure results made by the catch step, so
                                // failures on the TCP path are logged with their commands; the USB
                                // path has no such step.
                                tcpIp.logger.log {
                                    LogEntry.Info.Message(
                                        "SendCommands: failure = [$result], commands = [${commands.joinToString()}]"
                                    )
                                }
                            }
                        }
                )
            }

            NativeProtocolMode.Usb -> {
                val usb = clients.usbClient
                collector.emitAll(
                    flow<SendResult> {
                        emit(Outcome.Loading)
                        // As on the TCP path, the mutex serializes use of the shared USB client,
                        // and response is the block's last value.
                        val response = usb.mutex.withLock {
                            // The timeout covers only finding the device; the per-command response
                            // timeouts below bound each exchange.
                            val device = withTimeout(NATIVE_PROTOCOL_TIMEOUT) {
                                usb.deviceProvider.getSerialDevice(UsbDeviceType.MANAGER) ?: run {
                                    usb.logger.log { LogEntry.Info.Message("Serial device is not connected.") }
                                    // A missing device is thrown here and is later mapped to a
                                    // SerialDeviceNotConnected failure.
                                    throw SerialDeviceNotConnectedException
                                }
                            }
                            usb.logger.log {
                                LogEntry.Info.Message("SendCommands: commands = [${commands.joinToString()}]")
                            }
                            // Commands are tried in order until one yields a response code.
                            var responseCode: String? = null
                            for (command in commands) {
                                val bytes = toCommandBytes(command)
                                // FtClose and FtCardStart wait up to LONG_RESPONSE_TIMEOUT for a
                                // reply, and every other command uses DEFAULT_RESPONSE_TIMEOUT.
                                val responseTimeout =
                                    if (command == NativeProtocolCommand.FtClose.command ||
                                        command == NativeProtocolCommand.FtCardStart.command
                                    ) LONG_RESPONSE_TIMEOUT else DEFAULT_RESPONSE_TIMEOUT
                                val answer = SerialTransport.sendAndReceive(device, bytes, responseTimeout)
                                // The raw reply bytes are decoded as windows-1250 before parsing,
                                // whereas the TCP path parses the string that readResponse
                                // returns.
                                responseCode = findResponseCode(
                                    String(answer, Charset.forName("windows-1250")),
                                    commands,
                                    command
                                )
                                if (responseCode != null) break
                            }
                            // Uses the same fallback as TCP: when no command yielded a code,
                            // ERROR_COMMUNICATION is checked.
                            checkResponse(
                                responseCode ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value,
                                false
                            )
                            NativeProtocolResponse.General
                        }
                        val success = Outcome.Success(response)
                        nativeProtocolLogger.log { LogEntry.Info.Message("Success response: ${success.data}") }
                        emit(success)
                    }
                        .flowOn(usb.dispatcher)
                        .retryAndCatchNativeProtocolErrors()
                )
            }

            else -> Unit
        }
    }

}

// Retries up to three times with a growing delay (except protocol errors), then maps errors to failures.
private fun Flow<SendResult>.retryAndCatchNativeProtocolErrors(): Flow<SendResult> =
    retryWhen { cause, attempt ->
        if (cause is NativeProtocolException || attempt >= 3L) {
            // attempt starts at 0, so failures on attempts 0, 1 and 2 are retried after 1000, 2000
            // and 3000 ms. A fourth failure, or any NativeProtocolException at once, goes on to
            // catch.
            false
        } else {
            val delayMillis = 1000L * (1L + attempt)
            nativeProtocolLogger.log {
                LogEntry.Info.Message(
                    "Retrying failed native protocol call [${cause.message}], attempt: $attempt, retrying in $delayMillis ms..."
                )
            }
            // Suspends between runs, and cancelling the collecting coroutine during this delay
            // ends the retries.
            delay(delayMillis)
            true
        }
    }.catch { cause ->
        nativeProtocolLogger.log { LogEntry.Error.Message(cause, "Error while making native protocol call.") }
        // Each listed exception type maps to its own failure, and OutOfPaper and CannotBePerformed
        // carry printingWillContinue. Anything unmatched goes through toNativeProtocolFailure, so
        // the flow completes with a Failure instead of throwing, except for non-timeout
        // cancellations.
        when (cause) {
            is CancellationException -> {
                // Only timeouts become failures; any other cancellation propagates.
                if (cause !is TimeoutCancellationException) throw cause
                // Covers both the connect and the device-lookup withTimeout calls once their
                // retries are spent.
                emit(Outcome.Failure(AppError.NativeProtocol.Timeout))
            }

            is SocketTimeoutException -> emit(Outcome.Failure(AppError.NativeProtocol.SocketTimeout))
            is IllegalStateException, is IllegalArgumentException ->
                emit(Outcome.Failure(AppError.NativeProtocol.Generic(cause.message)))

            is OutOfPaperException ->
                emit(Outcome.Failure(AppError.NativeProtocol.OutOfPaper(cause.printingWillContinue)))

            is CardPaymentDeniedException -> emit(Outcome.Failure(AppError.NativeProtocol.CardPaymentDenied))
            is CardPaymentNotFoundException -> emit(Outcome.Failure(AppError.NativeProtocol.CardPaymentNotFound))
            is CardPaymentInProgressException -> emit(Outcome.Failure(AppError.NativeProtocol.CardPaymentInProgress))
            is BlockingSituationException -> emit(Outcome.Failure(AppError.NativeProtocol.BlockingSituation))
            is CannotBePerformedException ->
                emit(Outcome.Failure(AppError.NativeProtocol.CannotBePerformed(cause.printingWillContinue)))

            is NorroRelRequiredException -> emit(Outcome.Failure(AppError.NativeProtocol.NorroRelRequired))
            is CommandNotPermittedException -> emit(Outcome.Failure(AppError.NativeProtocol.CommandNotPermitted))
            is LicenseIssueException -> emit(Outcome.Failure(AppError.NativeProtocol.LicenseIssue))
            is UnsupportedEncodingCharsetException ->
                emit(Outcome.Failure(AppError.NativeProtocol.UnsupportedEncodingCharset(cause.message)))

            is SerialDeviceNotConnectedException ->
                emit(Outcome.Failure(AppError.NativeProtocol.SerialDeviceNotConnected))

            else -> emit(toNativeProtocolFailure(cause))
        }
    }
