package sk.aldatra.kit.provider.nativeprotocol.common

/**
 * A card terminal message whose first line names no known message type (see ProtocolMessage.parse).
 */
object CardPaymentNotFoundException : NativeProtocolException()
