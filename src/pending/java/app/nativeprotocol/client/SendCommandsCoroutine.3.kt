/*
 * Opens the manager USB serial device, sends the given commands as encoded frames and reduces the
 * replies to an FtScanOpen status. The collector gets Loading first, then Success. The device
 * open, every write and read, and the parsing all run under dependencies.scope.withLock, so only
 * one command sequence uses the device at a time. Nothing here catches exceptions, so any failure
 * ends the flow at that point.
 */
package app.nativeprotocol.client

import app.fiscal.model.FtScanOpen
import app.peripherals.usb.UsbSerialDeviceUtils
import app.status.LoadState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import logging.LogEvent
import nativeprotocol.client.NativeProtocolClientUtils
import sk.aldatra.kit.provider.nativeprotocol.common.SerialDeviceNotConnectedException
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolResponseCode
import sk.aldatra.kit.provider.peripherals.data.usb.UsbDeviceType
import io.ProtocolTimeouts
import io.SerialDeviceNullProvider
import io.UsbRs232ClientDependencies

suspend fun FlowCollector<LoadState<FtScanOpen>>.sendCommands(
    dependencies: UsbRs232ClientDependencies,
    commands: Array<out String>
) {
    // Loading is emitted before waiting for the lock, so collectors see progress even while
    // another call holds the device.
    this.emit(LoadState.Loading)
    val scanOpen = dependencies.scope.withLock {
        // This timeout limits only opening the device. Each command exchange below uses its own
        // per-command timeout.
        val serialDevice = withTimeout(NativeProtocolClientUtils.timeout) {
            dependencies.usbRs232DeviceManager.openSerialDevice(
                usbDeviceType = UsbDeviceType.MANAGER,
            ) ?: run {
                dependencies.logger.log(SerialDeviceNullProvider.exception)
                // A null device becomes SerialDeviceNotConnectedException, which mapCallError
                // turns into SerialDeviceNotConnected.
                throw SerialDeviceNotConnectedException
            }
        }
        dependencies.logger.log {
            LogEvent.MessageEvent.WarningMessageEvent(
                message = "SendCommands: " +
                        "commands = [${commands.joinToString()}]"
            )
        }
        // The first command that yields a conclusive response decides the result.
        val responseString = commands.firstNotNullOfOrNull { command ->
            NativeProtocolClientUtils.encodeFrame(command).let { data ->
                UsbSerialDeviceUtils.writeAndRead(
                    serialDevice = serialDevice,
                    request = data,
                    timeout = when (command) {
                        // FtClose and FtCardStart wait for ProtocolTimeouts.extendedTimeout. Every
                        // other command uses the default timeout.
                        NativeProtocolCommand.FtClose.command,
                        NativeProtocolCommand.FtCardStart.command -> ProtocolTimeouts.extendedTimeout
                        else -> ProtocolTimeouts.defaultTimeout
                    }
                )
            }.let { byteArray -> byteArray.toString(charset("windows-1250")) }
                .let { response ->
                    NativeProtocolClientUtils.handleCommandResponse(
                        response = response,
                        commands = commands,
                        command = command,
                    )
                }
        } ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value
        // Runs on the first non-null response, or on the ERROR_COMMUNICATION code when no command
        // produced one, and before any parsing.
        NativeProtocolClientUtils.throwOnErrorCode(responseString, false)
        // The first line must hold a numeric status id. For example, "1\n…" gives form[0] = "1". A
        // non-numeric first line makes toShort throw NumberFormatException, and an id that matches
        // no entry falls back to UNKNOWN.
        val form = responseString.split('\n')
        FtScanOpen(
            scanOpenStatus = FtScanOpen.ScanOpenStatus.values()
                .find { entry -> entry.id == form[0].toShort() }
                ?: FtScanOpen.ScanOpenStatus.UNKNOWN
        )
    }
    LoadState.Success(
        data = scanOpen
    ).let { response ->
        NativeProtocolClientUtils.logger.log {
            LogEvent.MessageEvent.WarningMessageEvent(
                message = "Success response: " + response.data
            )
        }
        // Success is emitted only after the lock has been released, because withLock has already
        // returned scanOpen at this point.
        this.emit(response)
    }
}
