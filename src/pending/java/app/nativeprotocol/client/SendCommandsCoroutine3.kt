/*
 * Sends a batch of native-protocol command strings to a device over TCP/IP or USB serial and
 * reports progress to a caller's collector as LoadState values. invoke reads one snapshot of three
 * combined settings to pick the transport. It builds the matching transport flow, wraps it in
 * makeNativeProtocolCall for retries and error mapping, and forwards every state to the collector.
 * Each transport flow holds its dependencies' lock for the whole exchange and writes commands in
 * order until one yields a non-null handled response. Thrown errors end up as Failure states
 * through mapError.
 */
package app.nativeprotocol.client

import app.error.toFailureState
import app.fiscal.model.RawValue
import app.status.LoadState
import app.status.PaymentError
import config.Setting
import io.SOCKET_TIMEOUT
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.readEncodedResponse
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
import logging.LogEvent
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

class SendCommandsCoroutine3(
    private val client: ClientContext,
    private val commands: Array<out String>,
) {

    /**
     * Emits nothing itself on the normal path and returns only after the chosen transport flow
     * completes, so the caller is suspended for the whole exchange, retries included.
     */
    suspend operator fun invoke(
        collector: FlowCollector<LoadState>,
    ) {
        // The values of observeErrors, observeAccounts and observePrivacyLevel are used as printer
        // type, host and port. combine emits only after all three flows have emitted, and
        // firstOrNull takes that first snapshot and stops collecting, so later setting changes do
        // not affect this call.
        val config = combine(
            client.settings.observeErrors(),
            client.settings.observeAccounts(),
            client.settings.observePrivacyLevel()
        ) { type, host, port ->
            when (type) {
                // Only USB_ANDROID selects the serial transport; every other type value goes to
                // TCP/IP with the host and port from the same snapshot.
                Setting.PrinterType.PrinterTypeOption.USB_ANDROID -> NativeProtocolConfig(
                    mode = NativeProtocolMode.Usb
                )

                else -> NativeProtocolConfig(
                    mode = NativeProtocolMode.TcpIp(
                        hostname = host,
                        port = port,
                    )
                )
            }
        }.firstOrNull()
        // config is null only when the combined flow completes without emitting. In that case a
        // single Failure is emitted with no preceding Loading.
        if (config == null) {
            collector.emit(
                LoadState.Failure(
                    PaymentError.PaymentBlockingError.CommunicationError(
                        message = "Failed to get protocol config."
                    )
                )
            )
            return
        }
        // Only the TCP/IP branch logs Failure states together with the full command list; the USB
        // branch forwards states without this extra log.
        when (val mode = config.mode) {
            is NativeProtocolMode.TcpIp -> collector.emitAll(
                makeNativeProtocolCall(
                    tcpIpFlow(
                        dependencies = client.tcpSocket,
                        hostname = mode.hostname,
                        port = mode.port,
                        commands = commands
                    )
                ).onEach { result ->
                    if (result is LoadState.Failure) {
                        client.tcpSocket.logger.log {
                            LogEvent.MessageEvent.WarningMessageEvent(
                                "SendCommands: failure = [$result], commands = [${commands.joinToString()}]"
                            )
                        }
                    }
                }
            )

            NativeProtocolMode.Usb -> collector.emitAll(
                makeNativeProtocolCall(
                    usbFlow(
                        dependencies = client.usbConnection,
                        commands = commands,
                    )
                )
            )
        }
    }

    /**
     * Retries re-collect the whole upstream flow, so each retry emits Loading again, takes the
     * lock again and reconnects from the first command. attempt starts at 0, which allows at most
     * four runs in total.
     */
    private fun makeNativeProtocolCall(call: Flow<LoadState>): Flow<LoadState> =
        call
            .retryWhen { throwable, attempt ->
                when {
                    // Any NativeProtocolException stops retrying at once and goes straight to
                    // catch.
                    throwable is NativeProtocolException -> false
                    attempt >= 3 -> false
                    else -> {
                        // Backoff grows linearly: attempts 0, 1 and 2 wait 1000, 2000 and 3000 ms
                        // before the next run.
                        val delayTime = 1_000L * (1L + attempt)
                        NativeProtocolClientUtils.logger.log {
                            LogEvent.MessageEvent.WarningMessageEvent(
                                message = "Retrying failed native protocol call [${throwable.message}], attempt: $attempt, retrying in $delayTime ms..."
                            )
                        }
                        delay(delayTime)
                        true
                    }
                }
            }
            .catch { throwable ->
                NativeProtocolClientUtils.logger.log {
                    // catch sees only upstream failures, those left after retries are exhausted or
                    // refused, and turns each into one final emitted state. mapError may rethrow a
                    // plain cancellation from here.
                    LogEvent.ThrowableEvent.WarningThrowableEvent(
                        throwable = throwable,
                        message = "Error while making native protocol call."
                    )
                }
                emit(mapError(throwable))
            }

    private fun tcpIpFlow(
        dependencies: TcpIpClientDependencies,
        hostname: String,
        port: Int,
        commands: Array<out String>,
    ) = flow<LoadState> {
        // Loading is emitted before the lock is taken, so a caller can see Loading while another
        // exchange still holds the lock.
        emit(LoadState.Loading)
        dependencies.logger.log {
            LogEvent.MessageEvent.WarningMessageEvent(
                "SendCommands: hostname = [$hostname], port = [$port]"
            )
        }
        dependencies.logger.log {
            LogEvent.MessageEvent.WarningMessageEvent(
                "SendCommands: commands = [${commands.joinToString()}]"
            )
        }
        // Taking the shared lock around connect, write and read keeps calls that use the same
        // dependencies from interleaving frames on the device.
        val response = dependencies.scope.withLock {
            // Only the connect is bounded by callTimeout; its TimeoutCancellationException becomes
            // HostConnectTimeout in mapError. Reads are bounded separately by socketTimeout, whose
            // SocketTimeoutException maps to HostResponseTimeout.
            val socket = withTimeout(NativeProtocolClientUtils.callTimeout) {
                aSocket(dependencies.tcpClient).tcp().connect(hostname, port) {
                    socketTimeout = SOCKET_TIMEOUT.inWholeMilliseconds
                }
            }
            // use closes the socket when the block ends, whether it ends by a result or by an
            // exception, before the lock is released.
            socket.use {
                val readChannel = socket.openReadChannel()
                val writeChannel = socket.openWriteChannel()
                var successResponse: String? = null
                for (command in commands) {
                    val bytes = encodeFrame(command)
                    writeBytes(writeChannel, bytes)
                    val readBytes = readEncodedResponse(readChannel)
                    // handleCommandResponse gets the whole command array as well as the current
                    // command. A null result means the next command is tried, and any non-null
                    // result ends the loop.
                    val handledResponse = handleCommandResponse(
                        response = readBytes,
                        commands = commands,
                        command = command,
                    )
                    successResponse = handledResponse
                    if (successResponse != null) {
                        break
                    }
                }
                // If every command yields null, or commands is empty, the ERROR_COMMUNICATION code
                // is wrapped as the response.
                val rawResponse = successResponse
                    ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value
                RawValue(value = rawResponse)
            }
        }
        NativeProtocolClientUtils.logger.log {
            LogEvent.MessageEvent.WarningMessageEvent(
                message = "Success response: $response"
            )
        }
        // The fallback code is still emitted as Success, so callers must inspect the RawValue to
        // tell it apart from a real reply.
        emit(LoadState.Success(response))
    }.flowOn(dependencies.ioDispatcher)

    private fun usbFlow(
        dependencies: UsbRs232ClientDependencies,
        commands: Array<out String>,
    ) = flow<LoadState> {
        emit(LoadState.Loading)
        val response = dependencies.scope.withLock {
            val serialDevice =
                withTimeout(timeMillis = NativeProtocolClientUtils.callTimeout) {
                    // The device lookup runs under callTimeout. A timeout here also maps to
                    // HostConnectTimeout, and a null device is logged and rethrown as
                    // SerialDeviceNotConnectedException.
                    dependencies.usbRs232DeviceManager.serialDeviceFor(UsbDeviceType.MANAGER)
                        ?: run {
                            dependencies.logger.log(SerialDeviceNullProvider.instance)
                            throw SerialDeviceNotConnectedException
                        }
                }
            // Unlike the TCP/IP flow, the commands are logged only after the device is obtained
            // and inside the lock.
            dependencies.logger.log {
                LogEvent.MessageEvent.WarningMessageEvent(
                    message = "SendCommands: commands = [${commands.joinToString()}]",
                )
            }
            var successResponse: String? = null
            for (command in commands) {
                val command1 = encodeFrame(command)
                val response = writeAndRead(
                    device = serialDevice,
                    command = command1,
                    timeout = when (command) {
                        // FtClose and FtCardStart wait up to longTimeout for a reply, and every
                        // other command uses shortTimeout.
                        NativeProtocolCommand.FtClose.command,
                        NativeProtocolCommand.FtCardStart.command,
                            -> ProtocolTimeouts.longTimeout

                        else -> ProtocolTimeouts.shortTimeout
                    }
                )
                // Serial replies are raw bytes decoded here as windows-1250, whereas the TCP/IP
                // flow receives an already decoded string from readEncodedResponse.
                successResponse = handleCommandResponse(
                    response = String(
                        bytes = response,
                        charset = Charset.forName("windows-1250")
                    ),
                    commands = commands,
                    command = command,
                )
                if (successResponse != null) {
                    break
                }
            }
            // As in the TCP/IP flow, an empty command list or all-null results produce the
            // ERROR_COMMUNICATION code emitted as Success.
            val rawResponse = successResponse
                ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value
            RawValue(value = rawResponse)
        }
        NativeProtocolClientUtils.logger.log {
            LogEvent.MessageEvent.WarningMessageEvent(
                message = "Success response: $response"
            )
        }
        emit(LoadState.Success(response))
    }.flowOn(dependencies.ioDispatcher)

    /**
     * Branch order matters: TimeoutCancellationException is itself a CancellationException, so it
     * has to be tested inside that branch to get a Failure instead of being rethrown.
     */
    private fun mapError(e: Throwable): LoadState =
        when (e) {
            is CancellationException -> {
                if (e is TimeoutCancellationException) {
                    LoadState.Failure(PaymentError.PaymentBlockingError.HostConnectTimeout)
                } else {
                    // Rethrowing a non-timeout cancellation lets cooperative cancellation reach
                    // the caller instead of being reported as a failure state.
                    throw e
                }
            }

            is SocketTimeoutException -> {
                LoadState.Failure(PaymentError.PaymentBlockingError.HostResponseTimeout)
            }

            is IllegalStateException,
            is IllegalArgumentException -> {
                // Both exception types are reported as CommunicationError carrying the exception
                // message, which may be null.
                LoadState.Failure(PaymentError.PaymentBlockingError.CommunicationError(message = e.message))
            }

            is OutOfPaperException -> {
                // printingWillContinue is copied from the exception, so the caller learns whether
                // printing will continue after this error.
                LoadState.Failure(PaymentError.PaymentBlockingError.OutOfPaper(printingWillContinue = e.printingWillContinue))
            }

            is CardPaymentDeniedException -> {
                LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentDenied)
            }

            is CardPaymentNotFoundException -> {
                LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentNotFound)
            }

            is CardPaymentInProgressException -> {
                LoadState.Failure(PaymentError.PaymentBlockingError.CardPaymentInProgress)
            }

            is BlockingSituationException -> {
                LoadState.Failure(PaymentError.PaymentBlockingError.BlockingSituation)
            }

            is CannotBePerformedException -> {
                // As with OutOfPaper, the printingWillContinue flag is carried over from the
                // exception unchanged.
                LoadState.Failure(PaymentError.PaymentBlockingError.CannotBePerformed(printingWillContinue = e.printingWillContinue))
            }

            is NorroRelRequiredException -> {
                LoadState.Failure(PaymentError.PaymentBlockingError.NorroRelRequired)
            }

            is CommandNotPermittedException -> {
                LoadState.Failure(PaymentError.PaymentBlockingError.CommandNotPermitted)
            }

            is LicenseIssueException -> {
                LoadState.Failure(PaymentError.PaymentBlockingError.LicenseIssue)
            }

            is UnsupportedEncodingCharsetException -> {
                LoadState.Failure(PaymentError.PaymentBlockingError.UnexpectedResult(message = e.message))
            }

            is SerialDeviceNotConnectedException -> {
                // Reached when the USB flow finds no serial device for UsbDeviceType.MANAGER.
                LoadState.Failure(PaymentError.PaymentBlockingError.SerialDeviceNotConnected)
            }

            else -> toFailureState(e)
        }
}
