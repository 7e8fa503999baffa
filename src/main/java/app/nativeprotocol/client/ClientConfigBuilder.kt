/*
 * Picks the native protocol transport from the printer type: USB_ANDROID selects USB mode, and
 * every other option selects TCP/IP.
 */
package app.nativeprotocol.client

import config.Setting.PrinterType.PrinterTypeOption

import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolConfig
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolMode

internal class ClientConfigBuilder(
    private val printerType: PrinterTypeOption,
    private val hostname: String,
    private val port: Int
) {
    fun build(): NativeProtocolConfig = when (printerType) {
        // The hostname and port are unused in this branch.
        PrinterTypeOption.USB_ANDROID -> NativeProtocolConfig(NativeProtocolMode.Usb)
        else -> NativeProtocolConfig(NativeProtocolMode.TcpIp(hostname, port))
    }
}
