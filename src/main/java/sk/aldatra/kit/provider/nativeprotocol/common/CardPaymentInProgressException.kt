package sk.aldatra.kit.provider.nativeprotocol.common

/**
 * The module answered ERROR_CARD_OPERATION_IN_PROGRESS (0x10).
 */
object CardPaymentInProgressException : NativeProtocolException()
