/*
 * Charset names the converters accept; value is passed to Charset.forName.
 */
package sk.aldatra.kit.provider.nativeprotocol.common.data.model

internal enum class SupportedEncodingName(val value: String) {
    CP_1250("cp1250");
}
