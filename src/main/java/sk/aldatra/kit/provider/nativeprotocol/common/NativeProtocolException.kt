/*
 * Base error for this protocol package; subclasses may pass a message.
 */
package sk.aldatra.kit.provider.nativeprotocol.common

open class NativeProtocolException(message: String? = null) : Exception(message)
