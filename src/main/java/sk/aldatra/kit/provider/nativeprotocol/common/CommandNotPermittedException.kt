/*
 * A single shared instance of this protocol error, carrying no message.
 */
package sk.aldatra.kit.provider.nativeprotocol.common

object CommandNotPermittedException : NativeProtocolException()
