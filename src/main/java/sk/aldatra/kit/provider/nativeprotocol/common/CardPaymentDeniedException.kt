package sk.aldatra.kit.provider.nativeprotocol.common

/**
 * The module answered ERROR_CARD_OPERATION_DENIED (0x12).
 */
object CardPaymentDeniedException : NativeProtocolException()
