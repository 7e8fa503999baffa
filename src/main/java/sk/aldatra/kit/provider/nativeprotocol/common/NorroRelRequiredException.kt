package sk.aldatra.kit.provider.nativeprotocol.common

/**
 * The module answered ERROR_REQUIRED_Z_REPORT (0x07): a daily closure is due before the command.
 */
object NorroRelRequiredException : NativeProtocolException()
