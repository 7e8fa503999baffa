/*
 * Sends a batch of native-protocol command strings to a device over TCP/IP or USB serial and turns
 * the outcome into a flow of LoadState values. SendCommandsCoroutine reads the first combined
 * settings snapshot, picks a transport from it, and forwards everything the chosen execute flow
 * produces to the given collector. Each execute flow emits Loading and holds the dependencies'
 * mutex while it connects. It then sends the commands in order until one yields a result, and
 * emits Success with the checked reply. Failures are retried with growing delays and then mapped
 * to PaymentBlockingError failures; a cancellation that is not a timeout goes on to the caller.
 */
package app.nativeprotocol.client

import io.ProtocolTimeouts
import io.SOCKET_TIMEOUT
import io.TcpIpClientDependencies
import io.UsbRs232ClientDependencies
import io.readResponse
import config.Setting.PrinterType.PrinterTypeOption
import errors.failureFrom
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.ktor.utils.io.writeFully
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
import app.fiscal.model.ResponseCodeWrapper
import app.peripherals.usb.UsbSerialDeviceUtils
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
import app.status.LoadState
import app.status.PaymentError
import nativeprotocol.client.NativeProtocolClientUtils
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import java.util.concurrent.CancellationException

/**
 * Implements a suspend function over a collector, so one instance holds one command batch and the
 * client whose settings and connection dependencies it uses; each invocation resolves the
 * transport again.
 */
internal class SendCommandsCoroutine(
    private val clients: NativeProtocolClientImpl,
    private val commands: Array<String>,
) : suspend (FlowCollector<LoadState<ResponseCodeWrapper, PaymentError.PaymentBlockingError>>) -> Unit {

    /**
     * Emits either a single config failure or the whole transport flow, and returns when that flow
     * completes.
     */
    override suspend operator fun invoke(
        collector: FlowCollector<LoadState<ResponseCodeWrapper, PaymentError.PaymentBlockingError>>
    ) {
        val settings = clients.settings
        // combine waits until each settings flow has emitted once, and firstOrNull takes that
        // first combination and cancels the rest, so later settings changes do not affect this
        // call.
        val config = combine(
            settings.observeErrors(),
            settings.observeAccounts(),
            settings.observePrivacyLevel(),
            transform = { printerType, hostname, port ->
                when (printerType) {
                    // Only USB_ANDROID selects USB; every other printer type goes to TCP/IP with
                    // the hostname and port.
                    PrinterTypeOption.USB_ANDROID -> {
                        NativeProtocolConfig(NativeProtocolMode.Usb)
                    }

                    else -> {
                        NativeProtocolConfig(
                            mode = NativeProtocolMode.TcpIp(hostname, port)
                        )
                    }
                }
            }
        ).firstOrNull()

        // config is null only when the combined flow completes without emitting, as when one
        // settings flow ends empty; the transform itself never returns null.
        if (config == null) {
            collector.emit(LoadState.Failure(PaymentError.PaymentBlockingError.CommunicationError("Failed to get protocol config.")))
            return
        }

        // emitAll forwards every state from the chosen transport flow to this collector in order,
        // so the caller sees Loading before the result or the mapped failure.
        when (val mode = config.mode) {
            is NativeProtocolMode.TcpIp -> collector.emitAll(
                sendTcp(
                    deps = clients.tcpSocket,
                    hostname = mode.hostname,
                    port = mode.port,
                    commands = commands,
                )
            )

            NativeProtocolMode.Usb -> collector.emitAll(
                sendUsb(
                    deps = clients.usbConnection,
                    commands = commands
                )
            )
        }
    }

    /**
     * Failure states are logged on the collector's side of flowOn, after retries and error
     * mapping, so each logged failure is the final one for the call; Loading and Success pass
     * through unlogged.
     */
    private fun sendTcp(
        deps: TcpIpClientDependencies,
        hostname: String,
        port: Int,
        commands: Array<String>
    ): Flow<LoadState<ResponseCodeWrapper, PaymentError.PaymentBlockingError>> = deps.execute(hostname, port, *commands)
        .makeNativeProtocolCall()
        .flowOn(deps.ioDispatcher)
        .onEach { result ->
            if (result is LoadState.Failure<*>) {
                deps.logger.log {
                    LogEvent.MessageEvent.WarningMessageEvent("SendCommands: failure = [$result], commands = [${commands.joinToString()}]")
                }
            }
        }

    /**
     * Same pipeline as sendTcp but without the failure log; USB failures are logged only by the
     * catch in makeNativeProtocolCall.
     */
    private fun sendUsb(
        deps: UsbRs232ClientDependencies,
        commands: Array<String>,
    ): Flow<LoadState<ResponseCodeWrapper, PaymentError.PaymentBlockingError>> = deps.execute(*commands)
        .makeNativeProtocolCall()
        .flowOn(deps.ioDispatcher)

    /**
     * A retry restarts the whole upstream flow. Loading is emitted again, the lock is reacquired
     * and every command is resent from the first one.
     * It runs before flowOn: a failure that crossed flowOn while the collector took a state would
     * reach retryWhen and catch as the collector's own, and be thrown on instead of retried.
     */
    private fun Flow<LoadState<ResponseCodeWrapper, PaymentError.PaymentBlockingError>>.makeNativeProtocolCall(): Flow<LoadState<ResponseCodeWrapper, PaymentError.PaymentBlockingError>> =
        retryWhen { cause, attempt ->
            if (cause is NativeProtocolException || attempt >= 3L) {
                // A NativeProtocolException is passed on without a retry, and so is any error once
                // attempt reaches 3; attempt starts at 0, so a call runs at most four times.
                false
            } else {
                // The wait grows linearly: attempt 0 waits 1000 ms, attempt 1 waits 2000 ms and
                // attempt 2 waits 3000 ms, about 6 s of waiting in total if every attempt fails.
                val wait = 1000L * (1L + attempt)
                NativeProtocolClientUtils.logger.log {
                    LogEvent.MessageEvent.WarningMessageEvent("Retrying failed native protocol call [${cause.message}], attempt: $attempt, retrying in $wait ms...")
                }
                // delay is cancellable, so cancelling the collector also ends a pending wait.
                delay(wait)
                true
            }
        }.catch { e ->
            NativeProtocolClientUtils.logger.log { LogEvent.ThrowableEvent.ErrorThrowableEvent(e, "Error while making native protocol call.") }
            // Only timeouts are reported; any other cancellation is propagated
            if (e is CancellationException && e !is TimeoutCancellationException) {
                throw e
            }
            // A timeout and every error that was not retried, a NativeProtocolException among
            // them, end as one mapped state, and the flow then completes normally instead of
            // throwing.
            emit(e.mapError())
        }

    /**
     * Checks run top to bottom, so the first matching type wins. CancellationException here can
     * only be a TimeoutCancellationException, because the catch rethrows the others; examples are
     * the connect timeout in the TCP execute and the device lookup timeout in the USB execute. The
     * else branch returns failureFrom directly and skips the Failure wrapping below.
     */
    private fun Throwable.mapError(): LoadState<ResponseCodeWrapper, PaymentError.PaymentBlockingError> {
        val error = when (this) {
            is CancellationException -> PaymentError.PaymentBlockingError.HostConnectTimeout
            is SocketTimeoutException -> PaymentError.PaymentBlockingError.HostResponseTimeout
            is IllegalStateException, is IllegalArgumentException -> PaymentError.PaymentBlockingError.CommunicationError(
                this.message
            )

            is OutOfPaperException -> PaymentError.PaymentBlockingError.OutOfPaper(this.printingWillContinue)
            is CardPaymentDeniedException -> PaymentError.PaymentBlockingError.CardPaymentDenied
            is CardPaymentNotFoundException -> PaymentError.PaymentBlockingError.CardPaymentNotFound
            is CardPaymentInProgressException -> PaymentError.PaymentBlockingError.CardPaymentInProgress
            is BlockingSituationException -> PaymentError.PaymentBlockingError.BlockingSituation
            is CannotBePerformedException -> PaymentError.PaymentBlockingError.CannotBePerformed(this.printingWillContinue)
            is NorroRelRequiredException -> PaymentError.PaymentBlockingError.NorroRelRequired
            is CommandNotPermittedException -> PaymentError.PaymentBlockingError.CommandNotPermitted
            is LicenseIssueException -> PaymentError.PaymentBlockingError.LicenseIssue
            is UnsupportedEncodingCharsetException -> PaymentError.PaymentBlockingError.UnexpectedResult(this.message)
            is SerialDeviceNotConnectedException -> PaymentError.PaymentBlockingError.SerialDeviceNotConnected

            else -> return failureFrom<ResponseCodeWrapper>(this)
        }
        return LoadState.Failure(error)
    }
}

/**
 * Sends the commands once over TCP/IP and emits Loading, then the checked reply; errors reach the
 * collector as exceptions.
 */
internal fun TcpIpClientDependencies.execute(
    hostname: String,
    port: Int,
    vararg commands: String,
): Flow<LoadState<ResponseCodeWrapper, PaymentError.PaymentBlockingError>> = flow<LoadState<ResponseCodeWrapper, PaymentError.PaymentBlockingError>> {
    // Loading is emitted before the mutex is taken, so a caller can see Loading while another call
    // still holds the lock.
    emit(LoadState.Loading)
    logger.log { LogEvent.MessageEvent.WarningMessageEvent("SendCommands: hostname = [$hostname], port = [$port]") }
    logger.log { LogEvent.MessageEvent.WarningMessageEvent("SendCommands: commands = [${commands.joinToString()}]") }

    // The mutex from the dependencies lets only one TCP exchange run at a time among callers
    // sharing them; it covers connecting, every command and parsing the reply.
    val response = mutex.withLock {
        // withTimeout bounds only the connect; its TimeoutCancellationException is turned into
        // HostConnectTimeout by mapError.
        val socket = withTimeout(NativeProtocolClientUtils.timeout) {
            aSocket(selectorManager).tcp().connect(hostname, port) {
                // socketTimeout applies to reads and writes on the connected socket and is
                // separate from the connect timeout above.
                socketTimeout = SOCKET_TIMEOUT.inWholeMilliseconds
            }
        }

        // use closes the socket when the block ends, also when a command or fromReply throws, and
        // it does so before the lock is released.
        socket.use {
            val inputStream = socket.openReadChannel()
            // autoFlush sends each frame as soon as it is written, before its reply is awaited.
            val outputStream = socket.openWriteChannel(autoFlush = true)

            var result: String? = null

            // Commands go strictly one at a time: a frame is written and its reply read before the
            // next frame is sent.
            for (command in commands) {
                val frame = with(NativeProtocolClientUtils) { command.encodeFrame() }
                outputStream.writeFully(frame)

                val commandResponse = readResponse(inputStream)
                // handleCommandResponse gets the whole list and the current command; a non-null
                // value ends the batch, so the remaining commands are never sent.
                result = NativeProtocolClientUtils.handleCommandResponse(commandResponse, commands, command)

                if (result != null) {
                    break
                }
            }

            // If every command returns null, or commands is empty, the call reports
            // ERROR_COMMUNICATION.
            // An error status throws here and ends as a Failure; a success status or data passes.
            ResponseCodeWrapper.fromReply(result ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value)
        }
    }

    // Runs after the lock and the socket are released, and logs through the shared utils logger
    // rather than the dependencies' logger.
    NativeProtocolClientUtils.logger.log { LogEvent.MessageEvent.WarningMessageEvent("Success response: $response") }
    // Success is emitted once, and only after the reply has passed fromReply.
    emit(LoadState.Success(response))
}

/**
 * Sends the commands once to the USB serial device and emits Loading, then the checked reply;
 * errors reach the collector as exceptions.
 */
internal fun UsbRs232ClientDependencies.execute(
    vararg commands: String,
): Flow<LoadState<ResponseCodeWrapper, PaymentError.PaymentBlockingError>> = flow<LoadState<ResponseCodeWrapper, PaymentError.PaymentBlockingError>> {
    emit(LoadState.Loading)

    val response = mutex.withLock {
        // Only the device lookup is bounded by this timeout; each command read uses a
        // ProtocolTimeouts value instead.
        val serialDevice = withTimeout(NativeProtocolClientUtils.timeout) {
            usbRs232DeviceManager.getDevice(UsbDeviceType.MANAGER)
                ?: run {
                    logger.log { LogEvent.MessageEvent.WarningMessageEvent("Serial device not connected.") }
                    // Thrown inside withTimeout, it leaves unchanged as
                    // SerialDeviceNotConnectedException and is reported by mapError as
                    // SerialDeviceNotConnected.
                    throw SerialDeviceNotConnectedException
                }
        }
        // Commands are logged only after a device is found, whereas the TCP path logs them before
        // taking the lock.
        logger.log { LogEvent.MessageEvent.WarningMessageEvent("SendCommands: commands = [${commands.joinToString()}]") }

        var result: String? = null

        for (command in commands) {
            val frame = with(NativeProtocolClientUtils) { command.encodeFrame() }

            // Closing and starting a card payment wait for the longer timeout
            val timeout = if (command == NativeProtocolCommand.FtClose.command ||
                command == NativeProtocolCommand.FtCardStart.command
            ) {
                ProtocolTimeouts.longTimeout
            } else {
                ProtocolTimeouts.shortTimeout
            }

            // The timeout is passed in milliseconds and applies to this one command, not to the
            // whole batch.
            val data = UsbSerialDeviceUtils.writeAndRead(serialDevice, frame, timeout.inWholeMilliseconds)
            // Replies are decoded as windows-1250 before they are checked, so the parsed text
            // depends on that charset.
            val commandResponse = String(data, Charset.forName("windows-1250"))
            // Same rule as in the TCP path: the first non-null result stops the loop.
            result = NativeProtocolClientUtils.handleCommandResponse(commandResponse, commands, command)

            if (result != null) {
                break
            }
        }

        // An empty commands array, or only null results, gives ERROR_COMMUNICATION here, which
        // fromReply handles as in the TCP path.
        ResponseCodeWrapper.fromReply(result ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value)
    }

    NativeProtocolClientUtils.logger.log { LogEvent.MessageEvent.WarningMessageEvent("Success response: $response") }
    emit(LoadState.Success(response))
}
