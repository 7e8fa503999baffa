/*
 * Error for a charset name the running JVM cannot supply, naming it in the message.
 */
package sk.aldatra.kit.provider.nativeprotocol.common

class UnsupportedEncodingCharsetException(encodingName: String) : NativeProtocolException(
    "Provided encoding name: $encodingName not supported on this platform."
)
