package sk.aldatra.kit.provider.nativeprotocol.common

/**
 * The module answered ERROR_LICENSE_ISSUE (0xC0).
 */
object LicenseIssueException : NativeProtocolException()
