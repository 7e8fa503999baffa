/*
 * Sends a list of commands over a USB serial device and emits the parsed scan result. It emits
 * Loading, then under the shared mutex finds the device, writes each command with a
 * command-specific timeout and keeps the first handled response. That response goes through the
 * error-code check, is split into a status and a text value, and is emitted as Success after the
 * lock is released.
 */
package app.nativeprotocol.client

import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolResponseCode
import app.fiscal.model.FtScanResult
import app.peripherals.usb.UsbSerialDeviceUtils
import app.status.LoadState
import app.status.LoadState.Loading
import app.status.LoadState.Success
import kotlinx.coroutines.flow.FlowCollector
import io.ProtocolTimeouts
import io.UsbRs232ClientDependencies
import java.nio.charset.Charset
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import nativeprotocol.client.NativeProtocolClientUtils

private suspend inline fun FlowCollector<LoadState<*>>.SendCommandsCoroutine2(col: UsbRs232ClientDependencies, commands: Array<String>) {
  emit(Loading)
  col.apply {
    // The mutex allows one exchange with the device at a time; Loading has already been emitted
    // before waiting for it.
    mutex.withLock {
      // Only the device lookup is bounded here; when the timeout expires, a
      // TimeoutCancellationException leaves this function.
      val r1 = withTimeout(NativeProtocolClientUtils.timeout) {
        SerialDeviceLookup()
      }
      logger.log(SendCommandsLog(commands))
      var r2: String? = null
      // Stops at the first command that yields a response.
      for (command in commands) {
        val r = NativeProtocolClientUtils.encodeFrame(command)
        val r0 = when (command) {
          // Closing and starting a card payment get the long read timeout; every other command
          // uses the short one.
          NativeProtocolCommand.FtClose.command, NativeProtocolCommand.FtCardStart.command -> ProtocolTimeouts.longTimeout
          else -> ProtocolTimeouts.shortTimeout
        }
        // Bytes read back are decoded as windows-1250; a null result from the handler means the
        // next command is tried.
        r2 = UsbSerialDeviceUtils.writeAndRead2(
          r1,
          r, r0
        ).toString(Charset.forName("windows-1250")).let { r3 ->
          NativeProtocolClientUtils.handleCommandResponse2(
            r3,
            commands,
            command
          )
        }
        // If no command yields a response, the ERROR_COMMUNICATION code value is used instead and
        // passed to throwOnErrorCode.
        if (r2 != null) break
      }
      (r2 ?: NativeProtocolResponseCode.ERROR_COMMUNICATION.value).let { r3 ->
        NativeProtocolClientUtils.throwOnErrorCode(
          r3,
          fn = false
        )
        // The first line must parse as a Short and is matched against status ids, falling back to
        // UNKNOWN; the second line becomes the text. For "7\nABC" the status is the one with id 7,
        // or UNKNOWN.
        r3.split('\n').let { r4 ->
          FtScanResult(FtScanResult.ScanResultStatus.values().find { r5 ->
            r5.id == r4[0].toShort()
          } ?: FtScanResult.ScanResultStatus.UNKNOWN, r4[1])
        }
      }
    }.also { r5 ->
      Success(r5).also { r6 ->
        NativeProtocolClientUtils.logger.log(SuccessResponseLog(r6))
        // The emit runs outside withLock, so a slow collector does not hold the device mutex.
        emit(r6)
      }
    }
  }
}
