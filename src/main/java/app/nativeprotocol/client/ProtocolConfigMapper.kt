/*
 * Turns a printer type option into a native protocol config: USB_ANDROID gives USB mode, and every
 * other option gives TCP/IP with the hostname and port passed to the constructor.
 */
package app.nativeprotocol.client

import config.Setting.PrinterType.PrinterTypeOption
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolConfig
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolMode

internal class ProtocolConfigMapper(
    private val hostname: String,
    private val port: Int,
) {
    operator fun invoke(mode: PrinterTypeOption) =
        when (mode) {
            PrinterTypeOption.USB_ANDROID -> NativeProtocolConfig(NativeProtocolMode.Usb)
            else -> NativeProtocolConfig(NativeProtocolMode.TcpIp(hostname, port))
        }
}
