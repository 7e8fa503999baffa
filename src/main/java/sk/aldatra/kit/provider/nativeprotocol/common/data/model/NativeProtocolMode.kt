/*
 * Transport choice: one USB object, or a TCP/IP target given by hostname and port.
 */
package sk.aldatra.kit.provider.nativeprotocol.common.data.model

sealed interface NativeProtocolMode {
    data object Usb : NativeProtocolMode
    data class TcpIp(
        val hostname: String,
        val port: Int
    ) : NativeProtocolMode
}
