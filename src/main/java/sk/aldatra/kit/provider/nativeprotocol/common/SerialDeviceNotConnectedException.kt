package sk.aldatra.kit.provider.nativeprotocol.common

/**
 * Thrown when the USB serial device of the fiscal module is not found. One shared instance, like
 * [CommandNotPermittedException].
 */
object SerialDeviceNotConnectedException : NativeProtocolException()
