/*
 * Sends a sequence of native protocol command strings to a device over TCP/IP or a USB serial link
 * and reports the outcome as a flow of Resource values. NativeProtocolClientImpl reads the
 * connection settings once per collection, picks the transport and hands the commands to
 * sendTcpIpCommands or sendUsbCommands. Each transport flow emits Loading, holds its client's
 * mutex while it reaches the device, and sends commands one at a time until one yields a response
 * code. It then validates that code and emits Success. Failures that are not
 * NativeProtocolException are retried up to three times with a growing delay, and
 * emitNativeProtocolFailure maps whatever remains to typed failures.
 */
package app.nativeprotocol.client

import extensions.writeAndFlush
import failure.toNativeProtocolFailure
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import kotlinx.coroutines.CancellationException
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
import logging.LogEntry
import preferences.Preference
import resource.AppError
import resource.Resource
import response.NativeProtocolResponse
import serial.SerialCommunication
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
import utils.NATIVE_PROTOCOL_CALL_TIMEOUT
import utils.encodeCommand
import utils.nativeProtocolLogger
import utils.parseResponseCode
import utils.validateResponseCode
import wrapper.DEFAULT_RESPONSE_TIMEOUT
import wrapper.EXTENDED_RESPONSE_TIMEOUT
import wrapper.SOCKET_TIMEOUT
import wrapper.TcpIpNativeProtocolClient
import wrapper.UsbRs232NativeProtocolClient
import wrapper.readResponse
import java.net.SocketTimeoutException
import java.nio.charset.Charset

/**
 * Keeps no state of its own beyond the injected settings and the two transport clients, so the
 * transport is chosen again on every call.
 */
class NativeProtocolClientImpl(
    private val settings: NativeProtocolSettings,
    private val tcpIpClient: TcpIpNativeProtocolClient,
    private val usbClient: UsbRs232NativeProtocolClient,
) {

    /**
     * The returned flow is cold, so nothing is read or sent until it is collected, and each
     * collection repeats the whole sequence.
     */
    fun sendCommands(vararg commands: String): Flow<Resource<NativeProtocolResponse, AppError.NativeProtocol>> = flow {

        // firstOrNull takes the first combined value, so this waits until all three settings have
        // emitted at least once; if any of them completes without emitting, the result is null.
        val finalProtocolConfig = combine(
            settings.observeConnectionType(),
            settings.observeHostname(),
            settings.observePort(),
        ) { connectionType, hostname, port ->
            when (connectionType) {
                // Only USB_ANDROID selects USB, and then hostname and port are ignored; every
                // other connection type is treated as TCP/IP.
                Preference.NativeProtocolConnection.Type.USB_ANDROID -> NativeProtocolConfig(NativeProtocolMode.Usb)
                else -> NativeProtocolConfig(NativeProtocolMode.TcpIp(hostname, port))
            }
        }.firstOrNull()

        // Reached only when the settings flows complete without a value, which yields a single
        // Failure and no Loading.
        if (finalProtocolConfig == null) {
            emit(Resource.Failure(AppError.NativeProtocol.Generic("Failed to get protocol config.")))
            return@flow
        }

        val mode = finalProtocolConfig.mode
        // A mode that is neither TcpIp nor Usb falls through both branches, and the flow completes
        // without emitting anything.
        if (mode is NativeProtocolMode.TcpIp) {
            emitAll(
                sendTcpIpCommands(
                    tcpIpClient,
                    mode.hostname,
                    mode.port,
                    *commands,
                )
            )
        } else if (mode == NativeProtocolMode.Usb) {
            emitAll(sendUsbCommands(usbClient, *commands))
        }
    }
}

private fun sendTcpIpCommands(
    client: TcpIpNativeProtocolClient,
    hostname: String,
    port: Int,
    vararg commands: String,
): Flow<Resource<NativeProtocolResponse, AppError.NativeProtocol>> = flow {
    // retryWhen re-collects this whole block, so Loading is emitted again at the start of every
    // retry.
    emit(Resource.Loading)

    client.logger.log { LogEntry.Debug.Message("SendCommands: hostname = [$hostname], port = [$port]") }
    client.logger.log { LogEntry.Debug.Message("SendCommands: commands = [${commands.joinToString()}]") }

    // The mutex serializes calls that share this client, so two sequences never interleave on the
    // device. It stays held across connect, every write and read, and validation.
    val response = client.mutex.withLock {
        // The timeout bounds only the connect. Expiry throws TimeoutCancellationException, which
        // is not a NativeProtocolException, so it is retried and finally reported as Timeout.
        val socket = withTimeout(NATIVE_PROTOCOL_CALL_TIMEOUT) {
            aSocket(client.selectorManager).tcp().connect(hostname, port) {
                socketTimeout = SOCKET_TIMEOUT.inWholeMilliseconds
            }
        }
        // use closes the socket whether the sequence returns or throws, before the lock is
        // released and before retry or catch see the exception.
        socket.use {
            val readChannel = it.openReadChannel()
            val writeChannel = it.openWriteChannel()

            // The first command that yields a response code ends the sequence.
            var responseCode: String? = null
            for (command in commands) {
                writeChannel.writeAndFlush(encodeCommand(command))
                // parseResponseCode receives the full command list and the current command; a null
                // result means the next command is sent on the same connection.
                responseCode = parseResponseCode(readChannel.readResponse(), commands, command)
                if (responseCode != null) break
            }
            // If no command produces a code, including when commands is empty, ERROR_COMMUNICATION
            // is used. For example, with commands A and B both parsing to null, that code goes
            // through the same validation as a real one.
            val finalResponseCode = responseCode ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value

            validateResponseCode(finalResponseCode, false)
            NativeProtocolResponse.fromCode(finalResponseCode)
        }
    }

    // Success is emitted only after the lock is released, so a slow collector does not hold up
    // other callers.
    val success = Resource.Success(response)
    nativeProtocolLogger.log { LogEntry.Debug.Message("Success response: ${success.data}") }
    emit(success)
}
    .flowOn(client.dispatcher)
    .retryWhen { cause, attempt ->
        // Protocol errors are final; other failures are retried with a growing delay.
        if (cause is NativeProtocolException || attempt >= 3L) {
            // Returning false passes the exception downstream to catch, which turns it into a
            // Failure.
            false
        } else {
            // attempt starts at 0, so the retries wait 1000, 2000 and 3000 ms. The check on
            // attempt 3 stops a fourth retry, giving at most four tries in all.
            val delayMillis = 1000L * (1L + attempt)
            nativeProtocolLogger.log {
                LogEntry.Debug.Message(
                    "Retrying failed native protocol call [${cause.message}], attempt: $attempt, retrying in $delayMillis ms..."
                )
            }
            // The delay runs after the failed attempt has left the mutex, so other callers can use
            // the device meanwhile.
            delay(delayMillis)
            true
        }
    }
    .catch { cause -> emitNativeProtocolFailure(cause) }
    .onEach { result ->
        if (result is Resource.Failure) {
            // Logs failures that catch produced, with the command list for context; only the
            // TCP/IP flow has this step.
            client.logger.log {
                LogEntry.Debug.Message("SendCommands: failure = [$result], commands = [${commands.joinToString()}]")
            }
        }
    }

/**
 * Same shape as the TCP/IP path, but there is no per-call connection: the serial device is fetched
 * from the client's provider inside the lock.
 */
private fun sendUsbCommands(
    client: UsbRs232NativeProtocolClient,
    vararg commands: String,
): Flow<Resource<NativeProtocolResponse, AppError.NativeProtocol>> = flow {
    emit(Resource.Loading)

    val response = client.mutex.withLock {
        // The timeout covers only the device lookup; the send and receive below are bounded by
        // their own response timeouts.
        val serialDevice = withTimeout(NATIVE_PROTOCOL_CALL_TIMEOUT) {
            client.deviceProvider.getSerialDevice(UsbDeviceType.MANAGER)
                ?: throw SerialDeviceNotConnectedException.also {
                    client.logger.log { LogEntry.Debug.Message("Serial device not connected.") }
                }
        }

        client.logger.log { LogEntry.Debug.Message("SendCommands: commands = [${commands.joinToString()}]") }

        // The first command that yields a response code ends the sequence.
        var responseCode: String? = null
        for (command in commands) {
            val bytes = encodeCommand(command)
            // Closing and starting a card payment take longer to answer.
            val timeout = when (command) {
                // The match is on the raw command string, so only commands exactly equal to these
                // two get the extended timeout.
                NativeProtocolCommand.FtClose.command,
                NativeProtocolCommand.FtCardStart.command -> EXTENDED_RESPONSE_TIMEOUT
                else -> DEFAULT_RESPONSE_TIMEOUT
            }
            val responseBytes = SerialCommunication.sendAndReceive(serialDevice, bytes, timeout)
            // Unlike the TCP/IP path, the raw reply bytes are decoded here with windows-1250
            // before the response code is parsed.
            responseCode = parseResponseCode(String(responseBytes, Charset.forName("windows-1250")), commands, command)
            if (responseCode != null) break
        }
        // The same fallback applies: a sequence in which no command yields a code becomes
        // ERROR_COMMUNICATION.
        val finalResponseCode = responseCode ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value

        validateResponseCode(finalResponseCode, false)
        NativeProtocolResponse.fromCode(finalResponseCode)
    }

    val success = Resource.Success(response)
    nativeProtocolLogger.log { LogEntry.Debug.Message("Success response: ${success.data}") }
    emit(success)
}
    .flowOn(client.dispatcher)
    .retryWhen { cause, attempt ->
        // Protocol errors are final; other failures are retried with a growing delay.
        if (cause is NativeProtocolException || attempt >= 3L) {
            false
        } else {
            val delayMillis = 1000L * (1L + attempt)
            nativeProtocolLogger.log {
                LogEntry.Debug.Message(
                    "Retrying failed native protocol call [${cause.message}], attempt: $attempt, retrying in $delayMillis ms..."
                )
            }
            delay(delayMillis)
            true
        }
    }
    .catch { cause -> emitNativeProtocolFailure(cause) }

/**
 * Defined on the flow collector so that catch can emit a failure as the flow's last value instead
 * of letting the exception escape.
 */
private suspend fun FlowCollector<Resource<NativeProtocolResponse, AppError.NativeProtocol>>.emitNativeProtocolFailure(
    cause: Throwable,
) {
    // Every cause is logged, including cancellations that are rethrown below.
    nativeProtocolLogger.log { LogEntry.Error.Message(cause, "Error while making native protocol call.") }

    // Branch order matters: CancellationException extends IllegalStateException, so it must come
    // before the IllegalStateException branch, or timeouts would be reported as Generic.
    when (cause) {
        is CancellationException -> {
            // Only timeouts are reported; any other cancellation is propagated.
            if (cause !is TimeoutCancellationException) throw cause
            // Reached for any withTimeout expiry, whether during connect, device lookup or, after
            // retries run out, the final attempt.
            emit(Resource.Failure(AppError.NativeProtocol.Timeout))
        }
        is SocketTimeoutException -> emit(Resource.Failure(AppError.NativeProtocol.SocketTimeout))
        is IllegalStateException, is IllegalArgumentException ->
            emit(Resource.Failure(AppError.NativeProtocol.Generic(cause.message)))
        is OutOfPaperException ->
            emit(Resource.Failure(AppError.NativeProtocol.OutOfPaper(cause.printingWillContinue)))
        is CardPaymentDeniedException -> emit(Resource.Failure(AppError.NativeProtocol.CardPaymentDenied))
        is CardPaymentNotFoundException -> emit(Resource.Failure(AppError.NativeProtocol.CardPaymentNotFound))
        is CardPaymentInProgressException -> emit(Resource.Failure(AppError.NativeProtocol.CardPaymentInProgress))
        is BlockingSituationException -> emit(Resource.Failure(AppError.NativeProtocol.BlockingSituation))
        is CannotBePerformedException ->
            emit(Resource.Failure(AppError.NativeProtocol.CannotBePerformed(cause.printingWillContinue)))
        is NorroRelRequiredException -> emit(Resource.Failure(AppError.NativeProtocol.NorroRelRequired))
        is CommandNotPermittedException -> emit(Resource.Failure(AppError.NativeProtocol.CommandNotPermitted))
        is LicenseIssueException -> emit(Resource.Failure(AppError.NativeProtocol.LicenseIssue))
        is UnsupportedEncodingCharsetException ->
            emit(Resource.Failure(AppError.NativeProtocol.UnsupportedEncodingCharset(cause.message)))
        is SerialDeviceNotConnectedException ->
            emit(Resource.Failure(AppError.NativeProtocol.SerialDeviceNotConnected))
        else -> emit(cause.toNativeProtocolFailure())
    }
}
