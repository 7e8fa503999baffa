/*
 * Connection settings holding only the chosen transport mode, USB or TCP/IP.
 */
package sk.aldatra.kit.provider.nativeprotocol.common.data.model

data class NativeProtocolConfig(
    val mode: NativeProtocolMode
)
