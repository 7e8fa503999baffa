/*
 * Converts between strings and bytes, using cp1250 by default, and wraps a missing charset in the
 * package's own error; it also turns an int into a one-character cp1250 string.
 */
package sk.aldatra.kit.provider.nativeprotocol.common

import sk.aldatra.kit.provider.nativeprotocol.common.data.model.SupportedEncodingCharset
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.SupportedEncodingName
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException

internal fun String.decodeToByteArray(
    encodingName: SupportedEncodingName = SupportedEncodingName.CP_1250
): ByteArray {
    return try {
        // Characters that cp1250 cannot represent are replaced with the charset's substitute byte
        // rather than failing.
        toByteArray(charset = Charset.forName(encodingName.value))
    } catch (e: UnsupportedCharsetException) {
        throw UnsupportedEncodingCharsetException(encodingName = encodingName.value)
    }
}

internal fun ByteArray.encodeToString(
    encodingName: SupportedEncodingName = SupportedEncodingName.CP_1250
): String {
    return try {
        String(bytes = this, charset = Charset.forName(encodingName.value))
    } catch (e: UnsupportedCharsetException) {
        throw UnsupportedEncodingCharsetException(encodingName = encodingName.value)
    }
}

/**
 * Only the low eight bits survive toByte, so 0x106 gives the same string as 0x06; the preloaded
 * charset is used, so no lookup error is wrapped here.
 */
@Suppress("nothing_to_inline")
internal inline fun Int.toCp1250String() =
    String(bytes = byteArrayOf(this.toByte()), charset = SupportedEncodingCharset.CP_1250)
