/*
 * Sends native protocol command sequences to a device over TCP/IP or USB and reports the outcome
 * as a flow of LoadState values that ends in a parsed FtDocRef or a failure. sendCommands reads
 * one configuration snapshot from settings and picks the transport. The transport flow emits
 * Loading, holds the dependencies' scope lock while connecting and exchanging frames, and then
 * emits Success. Failures are first retried by retryPolicy and then turned into
 * PaymentBlockingError failures by emitError.
 */
package app.nativeprotocol.client

import app.bills.ui.toReadChannel
import app.bills.ui.toWriteChannel
import app.errors.asLoadState
import app.fiscal.model.FtDocRef
import app.peripherals.serial.ScaleConnection
import app.peripherals.usb.UsbSerialDeviceUtils
import app.status.LoadState
import app.status.PaymentBlockingError
import compat.ClientConfig
import compat.ConnectRequest
import compat.Connector
import compat.TcpConnection
import config.Setting
import editor.keys.ClientFactory
import io.ProtocolTimeouts
import io.SerialDeviceNullProvider
import io.TcpIpClientDependencies
import io.UsbRs232ClientDependencies
import io.readEncodedResponse
import io.responseTimeout
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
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
import logging.LogEvent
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
import java.net.SocketTimeoutException
import java.nio.charset.Charset
import java.util.concurrent.CancellationException

internal fun NativeProtocolClientImpl.sendCommands(
    commands: Array<String>
): Flow<LoadState<out FtDocRef>> = flow {
    // combine emits only after all three settings flows have emitted, and firstOrNull takes just
    // that first snapshot, so later setting changes do not affect a call already running.
    val config = combine(
        settings.observeErrors(),
        settings.observeAccounts(),
        settings.observePrivacyLevel(),
    ) { errorSound, hostname, port ->
        NativeProtocolConfig(
            mode = if (errorSound == Setting.PrinterType.PrinterTypeOption.USB_ANDROID) {
                NativeProtocolMode.Usb
            } else {
                NativeProtocolMode.TcpIp(
                    hostname = hostname,
                    port = port,
                )
            }
        )
    }
        .firstOrNull()
        ?: run {
            // This branch runs only when the combined flow completes without emitting, because the
            // combine lambda itself never returns null.
            emit(LoadState.Failure(PaymentBlockingError.CommunicationError("Failed to get protocol config.")))
            return@flow
        }

    // The when covers both modes: any mode other than TcpIp is USB.
    when (val mode = config.mode) {
        is NativeProtocolMode.TcpIp -> {
            emitAll(
                tcpSendCommands(
                    dependencies = tcpSocket,
                    hostname = mode.hostname,
                    port = mode.port,
                    commands = *commands,
                )
            )
        }

        NativeProtocolMode.Usb -> {
            emitAll(
                usbSendCommands(
                    dependencies = usbConnection,
                    commands = *commands,
                )
            )
        }
    }
}

private fun tcpSendCommands(
    dependencies: TcpIpClientDependencies,
    hostname: String,
    port: Int,
    vararg commands: String,
): Flow<LoadState<out FtDocRef>> {
    return flow<LoadState<out FtDocRef>> {
        // retryWhen re-collects this whole block, so Loading is emitted again at the start of each
        // retry.
        emit(LoadState.Loading)

        dependencies.logger.log {
            LogEvent.MessageEvent.WarningMessageEvent("SendCommands: hostname = [$hostname], port = [$port]")
        }
        dependencies.logger.log {
            LogEvent.MessageEvent.WarningMessageEvent("SendCommands: commands = [${commands.joinToString()}]")
        }

        // The lock is held across both connect and exchange and is released in finally, so it is
        // freed even when the connection or exchange throws.
        dependencies.scope.lock()
        val responseBody = try {
            // The timeout covers only opening the connection; the exchange that follows runs
            // outside it.
            withTimeout(timeout = NativeProtocolClientUtils.timeout) {
                connectTcp(dependencies = dependencies, hostname = hostname, port = port)
            }.use { socket ->
                exchangeTcp(socket = socket, commands = commands)
            }
        } finally {
            dependencies.scope.unlock()
        }

        // Success is emitted only after the lock is released, so downstream collectors never run
        // while it is held.
        val state = LoadState.Success(responseBody)
        NativeProtocolClientUtils.logger.log {
            LogEvent.MessageEvent.WarningMessageEvent("Success response: ${state.data}")
        }
        emit(state)
    }
        .flowOn(dependencies.ioDispatcher)
        .retryWhen { cause, attempt -> retryPolicy(cause, attempt) }
        .catch { emitError(it) }
        .onEach {
            // Only the TCP path logs failures here; because onEach comes after catch, it sees the
            // Failure states that emitError produced.
            if (it is LoadState.Failure) {
                dependencies.logger.log {
                    LogEvent.MessageEvent.WarningMessageEvent(
                        "SendCommands: failure = [$it], commands = [${commands.joinToString()}]"
                    )
                }
            }
        }
}

private fun usbSendCommands(
    dependencies: UsbRs232ClientDependencies,
    vararg commands: String,
): Flow<LoadState<out FtDocRef>> {
    return flow<LoadState<out FtDocRef>> {
        emit(LoadState.Loading)

        dependencies.scope.lock()
        val responseBody = try {
            // Only the device lookup is bounded by the timeout. Each write and read in exchangeUsb
            // instead uses its own per-command timeout.
            val serialDevice = withTimeout(timeout = NativeProtocolClientUtils.timeout) {
                fetchUsbSerialDevice(dependencies = dependencies)
            }

            dependencies.logger.log {
                LogEvent.MessageEvent.WarningMessageEvent("SendCommands: commands = [${commands.joinToString()}]")
            }

            // Unlike the TCP path, the device is not closed here after the exchange.
            exchangeUsb(serialDevice = serialDevice, commands = commands)
        } finally {
            dependencies.scope.unlock()
        }

        val state = LoadState.Success(responseBody)
        NativeProtocolClientUtils.logger.log {
            LogEvent.MessageEvent.WarningMessageEvent("Success response: ${state.data}")
        }
        emit(state)
    }
        .flowOn(dependencies.ioDispatcher)
        .retryWhen { cause, attempt -> retryPolicy(cause, attempt) }
        .catch { emitError(it) }
}

private suspend fun connectTcp(
    dependencies: TcpIpClientDependencies,
    hostname: String,
    port: Int,
): TcpConnection {
    val client = ClientFactory.create(dependencies.tcpClient).build()
    val request = ConnectRequest(hostname, port)
    // Connect options start from defaults; only the timeout is then replaced by the response timeout.
    val baseOpts = client.config.builder()
    // The copied map lets the options be changed without touching the client's own configuration
    // values.
    val connectOpts: ClientConfig.Options = ClientConfig.Options(HashMap(baseOpts.values))
    connectOpts.keepAlive = true
    connectOpts.attempts = -1
    connectOpts.timeout = Long.MAX_VALUE
    // copyCommon runs after the three fixed assignments, so whatever it copies from the base
    // options can override them.
    connectOpts.copyCommon(baseOpts)
    // Timeout is assigned last so that the response timeout, in nanoseconds, is the value that
    // takes effect.
    connectOpts.timeout = responseTimeout.inWholeNanoseconds
    return Connector.connect(client.engine, request, connectOpts)
}

private suspend fun fetchUsbSerialDevice(dependencies: UsbRs232ClientDependencies): ScaleConnection {
    return dependencies.usbRs232DeviceManager.findDevice(UsbDeviceType.MANAGER)
        ?: run {
            dependencies.logger.log(SerialDeviceNullProvider.instance)
            // The exception is thrown as is after logging; emitError maps it to
            // SerialDeviceNotConnected.
            throw SerialDeviceNotConnectedException
        }
}

private suspend fun exchangeTcp(socket: TcpConnection, commands: Array<out String>): FtDocRef {
    val input = socket.toReadChannel()
    val output = socket.toWriteChannel()

    // A null result means "continue with the next command"; the first non-null result from
    // handleCommandResponse ends the sequence.
    var commandResponse: String? = null
    for (command in commands) {
        val commandBytes = NativeProtocolClientUtils.encodeFrame(command)
        output.writeFully(commandBytes)

        // Each command is answered before the next one is written, so frames are strictly
        // request/response in array order.
        val responseText = input.readEncodedResponse()
        commandResponse = NativeProtocolClientUtils.handleCommandResponse(
            response = responseText,
            commands = commands,
            keyCommand = command
        )
        if (commandResponse != null) break
    }

    // If every command returns null, or the array is empty, the communication-error code is passed
    // to parseFtDocRef and goes through the same error-code check as a real response.
    return parseFtDocRef(commandResponse ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value)
}

private suspend fun exchangeUsb(serialDevice: ScaleConnection, commands: Array<out String>): FtDocRef {
    var commandResponse: String? = null
    for (command in commands) {
        val commandBytes = NativeProtocolClientUtils.encodeFrame(command)

        // FtClose and FtCardStart wait with the long timeout; every other command uses the short
        // one.
        val timeoutToUse = when (command) {
            NativeProtocolCommand.FtClose.command, NativeProtocolCommand.FtCardStart.command -> ProtocolTimeouts.longTimeout
            else -> ProtocolTimeouts.shortTimeout
        }

        val readBytes =
            UsbSerialDeviceUtils.writeAndRead(
                serialDevice,
                commandBytes,
                timeoutToUse
            )

        // USB responses are decoded as windows-1250, whereas the TCP path decodes inside
        // readEncodedResponse.
        val responseText = readBytes.toString(Charset.forName("windows-1250"))
        commandResponse = NativeProtocolClientUtils.handleCommandResponse(
            response = responseText,
            commands = commands,
            keyCommand = command
        )
        // This stops on the first non-null result, the same rule as exchangeTcp.
        if (commandResponse != null) break
    }

    return parseFtDocRef(commandResponse ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value)
}

/**
 * Parses server response, and creates [FtDocRef].
 */
private fun parseFtDocRef(response: String): FtDocRef {
    // The error check runs before any splitting, so error responses surface as their mapped
    // exceptions and not as parse failures.
    NativeProtocolClientUtils.throwOnErrorCode(response)
    val responseStrings = response.split(' ')
    // Tokens are swapped when building the result. For example, "X Y" becomes FtDocRef("Y", "X").
    // A response with no space has one token, so index 1 throws IndexOutOfBoundsException, which
    // emitError passes to asLoadState.
    return FtDocRef(responseStrings[1], responseStrings[0])
}

private suspend fun retryPolicy(error: Throwable, attempt: Long): Boolean {
    return when {
        // NativeProtocolException marks an answer from the device, so repeating the same call is
        // not attempted.
        error is NativeProtocolException -> false

        // attempt starts at 0, so this allows at most three retries, four runs in total.
        attempt >= 3 -> false

        else -> {
            // The back-off grows linearly: attempts 0, 1 and 2 wait 1000, 2000 and 3000 ms.
            val delayMillis = 1000L * (1 + attempt)
            NativeProtocolClientUtils.logger.log {
                LogEvent.MessageEvent.WarningMessageEvent("Retrying failed native protocol call [${error.message}], attempt: $attempt, retrying in $delayMillis")
            }
            delay(delayMillis)
            true
        }
    }
}

private suspend fun FlowCollector<LoadState<out FtDocRef>>.emitError(error: Throwable) {
    NativeProtocolClientUtils.logger.log {
        LogEvent.ThrowableEvent.WarningThrowableEvent(
            error,
            "Error while making native protocol call."
        )
    }

    // A timeout becomes a HostConnectTimeout failure. Any other cancellation is rethrown so that
    // the collector's cancellation still propagates.
    if (error is CancellationException) {
        if (error is TimeoutCancellationException) {
            emit(LoadState.Failure(PaymentBlockingError.HostConnectTimeout))
        } else {
            throw error
        }
        return
    }

    // Each listed exception maps to one PaymentBlockingError. Exceptions that carry
    // printingWillContinue pass that flag on, and IllegalState/IllegalArgument keep their message.
    val domainError = when (error) {
        is SocketTimeoutException -> PaymentBlockingError.HostResponseTimeout

        is IllegalStateException, is IllegalArgumentException ->
            PaymentBlockingError.CommunicationError(error.message)

        is OutOfPaperException -> PaymentBlockingError.OutOfPaper(error.printingWillContinue)
        is CardPaymentDeniedException -> PaymentBlockingError.CardPaymentDenied
        is CardPaymentNotFoundException -> PaymentBlockingError.CardPaymentNotFound
        is CardPaymentInProgressException -> PaymentBlockingError.CardPaymentInProgress
        is BlockingSituationException -> PaymentBlockingError.BlockingSituation
        is CannotBePerformedException -> PaymentBlockingError.CannotBePerformed(error.printingWillContinue)
        is NorroRelRequiredException -> PaymentBlockingError.NorroRelRequired
        is CommandNotPermittedException -> PaymentBlockingError.CommandNotPermitted
        is LicenseIssueException -> PaymentBlockingError.LicenseIssue
        is UnsupportedEncodingCharsetException -> PaymentBlockingError.UnexpectedResult(error.message)
        is SerialDeviceNotConnectedException -> PaymentBlockingError.SerialDeviceNotConnected

        else -> {
            // Any exception not listed above is converted by asLoadState, and that state is
            // emitted as is instead of a PaymentBlockingError.
            emit(error.asLoadState())
            return
        }
    }

    emit(LoadState.Failure(domainError))
}
