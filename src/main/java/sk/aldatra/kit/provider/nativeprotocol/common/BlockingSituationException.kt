package sk.aldatra.kit.provider.nativeprotocol.common

/**
 * The module answered ERROR_E_KASA_BLOCKED_BY_INCORRECT_DOCUMENT (0x25): the module stays blocked
 * until it is unblocked.
 */
object BlockingSituationException : NativeProtocolException()
