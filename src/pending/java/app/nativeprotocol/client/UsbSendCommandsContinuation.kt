/*
 * Sends a command batch to a USB serial device and emits Loading, then Success with the parsed
 * state, throwing any error to the enclosing flow. Under the dependencies' lock it waits for the
 * device, then sends each command with a per-command timeout and decodes each reply as
 * windows-1250 text, stopping once a command yields a response.
 */
package app.nativeprotocol.client

import app.fiscal.model.FtDaldenorState
import app.status.LoadState
import app.status.PaymentError
import io.ProtocolTimeouts
import io.SerialDeviceNullProvider
import io.UsbRs232ClientDependencies
import java.nio.charset.Charset
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import logging.LogEvent
import nativeprotocol.client.NativeProtocolClientUtils
import nativeprotocol.client.NativeProtocolClientUtils.encodeFrame
import nativeprotocol.client.NativeProtocolClientUtils.handleCommandResponse
import nativeprotocol.client.NativeProtocolClientUtils.nativeProtocolLogger
import nativeprotocol.client.NativeProtocolClientUtils.throwOnErrorCode
import sk.aldatra.kit.provider.nativeprotocol.common.SerialDeviceNotConnectedException
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolResponseCode
import sk.aldatra.kit.provider.peripherals.data.usb.UsbDeviceType

internal class UsbSendCommandsContinuation(
    private val dependencies: UsbRs232ClientDependencies,
    private val commands: Array<String>,
) {
    suspend operator fun invoke(scope: FlowCollector<LoadState<PaymentError>>) {
        // Loading comes first on every attempt, because a retry re-runs this whole method.
        scope.emit(LoadState.Loading)

        val state = dependencies.lock.withLock {
            // The timeout bounds only the wait for the device; a null device is logged and turned
            // into SerialDeviceNotConnectedException, which UsbErrorMapper reports as
            // SerialDeviceNotConnected.
            val serialDevice = withTimeout(NativeProtocolClientUtils.timeout) {
                with(dependencies) {
                    usbRs232DeviceManager.awaitDevice(UsbDeviceType.MANAGER)
                        ?: run {
                            logger.log(SerialDeviceNullProvider.instance)
                            throw SerialDeviceNotConnectedException
                        }
                }
            }

            // Unlike the TCP path, commands are logged only after a device is found, and only
            // while the lock is held.
            dependencies.logger.log { LogEvent.Message("SendCommands: commands = [${commands.joinToString()}]") }

            // Commands are sent one by one until one of them yields a response.
            val result = commands.fold<String, String?>(
                initial = null,
                operation = { response, command ->
                    if (response != null) {
                        // After the first response, the remaining commands are not sent.
                        response
                    } else {
                        val frame = encodeFrame(command)
                        // Only exact matches of the FtClose or FtCardStart command strings get
                        // ProtocolTimeouts.longTimeout.
                        val timeout = if (command == NativeProtocolCommand.FtClose.command ||
                            command == NativeProtocolCommand.FtCardStart.command
                        )
                            ProtocolTimeouts.longTimeout
                        else ProtocolTimeouts.shortTimeout

                        serialDevice.sendCommand(frame, timeout).toString(Charset.forName("windows-1250"))
                            .handleCommandResponse(commands, command)
                    }
                }
            ) ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value

            // If no command produced a response, the ERROR_COMMUNICATION code value is checked
            // here like any reply.
            result.throwOnErrorCode(false)

            FtDaldenorState.parse(result)
        }

        nativeProtocolLogger.log { LogEvent.Message("Success response: $state") }

        scope.emit(LoadState.Success(state))
    }
}
