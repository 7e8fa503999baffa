/*
 * Builds a cold flow that sends the commands over a USB serial device and emits Loading and then
 * Success. While holding the lock on usb.scope, it finds the device, writes each command as an
 * encoded frame, and reads its reply with a per-command timeout, stopping at the first non-null
 * handler result. Errors leave the flow as exceptions, and SendCommandsCoroutine2 retries or maps
 * them. The finally block releases the lock.
 */
package app.nativeprotocol.client

import app.status.LoadState
import io.COMMAND_READ_TIMEOUT
import io.LONG_COMMAND_READ_TIMEOUT
import io.UsbRs232ClientDependencies
import java.nio.charset.Charset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeout
import logging.WarningMessageEvent
import sk.aldatra.kit.provider.nativeprotocol.client.data.model.NativeProtocolResponse
import sk.aldatra.kit.provider.nativeprotocol.common.SerialDeviceNotConnectedException
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolResponseCode
import sk.aldatra.kit.provider.peripherals.data.usb.UsbDeviceType

class UsbSendCoroutine(
    private val usb: UsbRs232ClientDependencies,
    private val commands: Array<String>,
) {

    fun flow(): Flow<LoadState<*>> = flow {
        emit(LoadState.Loading)
        usb.scope.lock()
        val successResponse = try {
            // The device is looked up before the commands are logged, so a missing device throws
            // without logging them.
            val serialDevice = findSerialDevice()
            usb.logger.log {
                WarningMessageEvent("SendCommands: commands = [${commands.joinToString()}]")
            }
            // Works the same way as the fold in the TCP flow. For commands A, B and C, if A's
            // handler returns null and B's returns a code, C is never written.
            val commandResponse =
                commands.fold(initial = null) { previousResponse: String?, command ->
                    if (previousResponse != null) {
                        previousResponse
                    } else {
                        val content = encodeFrame(command)
                        // Closing and card start commands get the longer read timeout
                        val readTimeout =
                            if (command == NativeProtocolCommand.FtClose.command ||
                                command == NativeProtocolCommand.FtCardStart.command
                            ) {
                                // Matched by command string; every other command gets
                                // COMMAND_READ_TIMEOUT.
                                LONG_COMMAND_READ_TIMEOUT
                            } else {
                                COMMAND_READ_TIMEOUT
                            }
                        val response = writeAndRead(
                            device = serialDevice,
                            bytes = content,
                            timeout = readTimeout
                        )
                        // The reply bytes are decoded as windows-1250 before the handler sees
                        // them.
                        handleCommandResponse(
                            returnCode = String(response, Charset.forName("windows-1250")),
                            commands = commands,
                            command = command
                        )
                    }
                } ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value

            // An empty commands array, or all-null handler results, reach this check as
            // ERROR_COMMUNICATION's value.
            commandResponse.throwOnErrorCode(
                throwOnPrintingWillContinue = false
            )
            NativeProtocolResponse.General
        } finally {
            usb.scope.unlock()
        }
        logger.log {
            WarningMessageEvent("Success response: $successResponse")
        }
        emit(LoadState.Success(data = successResponse))
    }

    private suspend fun findSerialDevice() =
        withTimeout(TIMEOUT) {
            // If the lookup returns null, it logs and throws SerialDeviceNotConnectedException. If
            // it exceeds TIMEOUT, it throws TimeoutCancellationException instead.
            usb.usbRs232DeviceManager.find(UsbDeviceType.MANAGER)
                ?: run {
                    usb.logger.log { WarningMessageEvent("Serial device not connected") }
                    throw SerialDeviceNotConnectedException
                }
        }
}
